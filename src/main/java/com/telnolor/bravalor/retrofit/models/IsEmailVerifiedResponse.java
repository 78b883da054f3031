/*
 * Decodes msg, success and a nested data object of this same type; success is a primitive, so an
 * absent key reads false, and toString recurses into data.
 */
package com.telnolor.bravalor.retrofit.models;

public class IsEmailVerifiedResponse {

    public String msg;
    public IsEmailVerifiedResponse data;
    public boolean success;

    @Override
    public String toString() {
        return "IsEmailVerifiedResponse{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                ", success=" + success +
                '}';
    }
}
