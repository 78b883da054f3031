/*
 * One void method SingletonC implements to members-inject an ApplicationClass.
 */
package com.bravalor.base;

public interface ApplicationClass_GeneratedInjector {
  void injectApplicationClass(ApplicationClass applicationClass);
}
