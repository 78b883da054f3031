/*
 * Drives SubscriptionsViewModel against the test back end, with SubscriptionNavActivity running
 * under Robolectric. Each test signs in through TestGraph before launching the activity, then
 * takes the view model from the activity's ViewModelStore and calls its methods directly. Loading
 * is asynchronous, so every step waits with until() for a condition on vm.state before asserting.
 * The tests cover the tier lists matched to store products, a tier's detail and paywall followed
 * by an unpaid purchase, and which tier and period count as the account's own subscription.
 */
package com.bravalor.subscriptions

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bravalor.TestBackend
import com.bravalor.addPurchase
import com.bravalor.TestGraph
import com.bravalor.until
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity
import com.bravalor.presenter.ui.subscriptions.viewmodels.PLACEMENT
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionStatus
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The subscription tiers, a tier's detail and a purchase attempt, through the app's view model. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    /**
     * JUnit 4 makes a new test-class instance for each test method, so each test gets its own
     * graph.
     */
    private val graph = TestGraph()
    /**
     * Each test assigns this, through launch() or directly, before tearDown closes it.
     */
    private lateinit var scenario: ActivityScenario<SubscriptionNavActivity>

    @After
    fun tearDown() {
        // Closing destroys the activity and its view models, so the next test starts with a fresh
        // one.
        scenario.close()
    }

    /**
     * The order matters: sign in first, then launch, so the activity starts with a session.
     */
    private fun launch(): SubscriptionsViewModel {
        graph.logIn()
        scenario = ActivityScenario.launch(SubscriptionNavActivity::class.java)
        var vm: SubscriptionsViewModel? = null
        // ViewModelProvider with the activity as owner returns the instance held in that
        // activity's ViewModelStore, creating one if none exists. onActivity runs on the main
        // thread and returns after the block, so vm is set before the !! below.
        scenario.onActivity { vm = ViewModelProvider(it)[SubscriptionsViewModel::class.java] }
        return vm!!
    }

    @Test
    fun tiersComeFromTheBackEndWithTheirStoreProducts() {
        val vm = launch()
        // Both maps must reach two entries: the tiers from the back end and a store product for
        // each of them.
        until("tiers and products") {
            vm.state.value.adaptyMonthlySubscriptions.size == 2 && vm.state.value.adaptyYearlySubscriptions.size == 2
        }
        val state = vm.state.value
        assertEquals(listOf("Plus", "Premium"), state.monthlySubscriptions.map { it.name })
        assertEquals(listOf("Plus", "Premium"), state.yearlySubscriptions.map { it.name })
        // The list's formatted prices are the tiers' own: Plus $4.99 and Premium $9.99 a month.
        assertEquals(listOf("$4.99", "$9.99"), state.monthlySubscriptions.map { it.formattedPrice })
        assertEquals(listOf("year", "year"), state.yearlySubscriptions.map { it.interval })
        // Each tier is matched with its placement's product for the period.
        val plus = state.monthlySubscriptions.first()
        // Product ids name the tier by number rather than by name: Plus maps to plus1 and Premium
        // maps to plus2.
        assertEquals("bravalor.plus1.monthly", state.adaptyMonthlySubscriptions.getValue(plus).vendorProductId)
        val premiumYearly = state.yearlySubscriptions.last()
        assertEquals("bravalor.plus2.yearly", state.adaptyYearlySubscriptions.getValue(premiumYearly).vendorProductId)
    }

    @Test
    fun aTiersDetailShowsItsPricesAndAnUnpaidPurchaseIsReported() {
        val vm = launch()
        until("products") { vm.state.value.adaptyMonthlySubscriptions.size == 2 && vm.state.value.adaptyYearlySubscriptions.size == 2 }
        val premium = vm.state.value.monthlySubscriptions.first { it.name == "Premium" }

        var shown = false
        // The callback only flags that the detail finished loading. The asserted values are read
        // from state afterwards.
        vm.fetchSubscription(premium) { shown = true }
        until("detail") { shown }
        // The detail prices differ from the list's. Premium shows 19.99 with a "USD " prefix here,
        // against $9.99 in the tier list.
        assertTrue(vm.state.value.monthlyPrice!!.startsWith("USD "))
        assertTrue(vm.state.value.monthlyPrice!!.contains("19.99"))
        assertTrue(vm.state.value.yearlyPrice!!.contains("199.99"))
        // Choosing Premium selects PLACEMENT_SUPER, and the paywall call below uses that placement
        // id.
        assertEquals(PLACEMENT.PLACEMENT_SUPER.id, vm.state.value.selectedSubscriptionPlacementId)

        // The detail's paywall: the store's products for the tier's placement.
        vm.getPayWallByPlacementId(vm.state.value.selectedSubscriptionPlacementId!!) { vm.getPaywallProducts(it) {} }
        until("paywall products") { vm.state.value.adaptyYearlySubscription != null }
        assertEquals("bravalor.plus2.monthly", vm.state.value.adaptyMonthlySubscription?.vendorProductId)
        // No status check or purchase has run yet, so the status is still UNKNOWN.
        assertEquals(SubscriptionStatus.UNKNOWN, vm.state.value.isSubscriptionActive)

        // The store answers unpaid: the app shows the account as not subscribed, and nothing is bought.
        scenario.onActivity { vm.buyProduct(isMonthly = true, activity = it) }
        // An unpaid answer from the store ends as UNSUBSCRIBED. The next line checks that loading
        // was also cleared.
        until("purchase ended") { vm.state.value.isSubscriptionActive == SubscriptionStatus.UNSUBSCRIBED }
        assertEquals(false, vm.state.value.isLoading)
    }

    @Test
    fun aTierShowsAsSubscribedOnlyForTheAccountsOwnTierAndPeriod() {
        val server = TestBackend.server
        val email = "subscriptions.sub@podcast.example"
        // server.state is locked while the user is created, just as BackendServer locks its state
        // around every API handler. The account is created already confirmed, so sign-in works
        // without the e-mail step.
        synchronized(server.state) { server.state.createUser(email, TestBackend.PASSWORD, "Sub", "Scriber", confirmed = true) }
        // The purchase is recorded before signing in, so the account already holds a Premium
        // monthly subscription when the app asks.
        server.addPurchase(email, "premium_monthly")
        graph.logIn(email = email)
        scenario = ActivityScenario.launch(SubscriptionNavActivity::class.java)
        var found: SubscriptionsViewModel? = null
        scenario.onActivity { found = ViewModelProvider(it)[SubscriptionsViewModel::class.java] }
        val vm = found!!
        until("tiers") { vm.state.value.yearlySubscriptions.size == 2 }
        // The account's own subscription is fetched only on this explicit call.
        vm.getSubscription()
        until("my subscription") { vm.state.value.subscription != null }
        val mine = vm.state.value.subscription
        assertEquals("Premium", mine?.name)

        // Each call compares the account's subscription with one tier, then waits until loading
        // has ended and the status is no longer UNKNOWN.
        fun statusFor(tier: com.bravalor.data.datasource.subscriptions.models.SubscriptionModel): SubscriptionStatus? {
            vm.checkSubscriptionStatus(mine, tier)
            until("status") { !vm.state.value.isLoading && vm.state.value.isSubscriptionActive != SubscriptionStatus.UNKNOWN }
            return vm.state.value.isSubscriptionActive
        }
        // Only the exact match counts as subscribed. Premium monthly is SUBSCRIBED, while Premium
        // yearly (same tier, other period) and Plus monthly (same period, other tier) are
        // UNSUBSCRIBED.
        assertEquals(SubscriptionStatus.SUBSCRIBED, statusFor(vm.state.value.monthlySubscriptions.first { it.name == "Premium" }))
        assertEquals(SubscriptionStatus.UNSUBSCRIBED, statusFor(vm.state.value.yearlySubscriptions.first { it.name == "Premium" }))
        assertEquals(SubscriptionStatus.UNSUBSCRIBED, statusFor(vm.state.value.monthlySubscriptions.first { it.name == "Plus" }))
    }
}
