/*
 * Drives the subscription screens by combining the app's own tier catalogue, loaded through use
 * cases, with Adapty paywalls, products and purchases, and publishing everything in one
 * SubscriptionState flow. On creation it loads the monthly and yearly tier lists and then resolves
 * an Adapty product for each tier by placement. It also refreshes the logged user and refreshes it
 * again whenever the app state reports a subscription update. Most public methods chain callbacks:
 * paywall, then products, then a status check or a purchase. Every step reads and copies the
 * shared state, and async callbacks can land in any order.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.data.datasource.subscriptions.models.UserSubscriptionModel
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase
import com.bravalor.domain.authentication.SaveLoggedUserUseCase
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase
import com.bravalor.domain.subscriptions.GetSubscriptionsUseCase
import com.bravalor.domain.subscriptions.GetUserSubscriptionUseCase
import com.bravalor.network.entities.Tier
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.service.analytics.AnalyticsManager
import com.bravalor.presenter.utils.collectAsFilterState
import com.bravalor.presenter.utils.loggerError
import com.bravalor.utilities.AppState
import com.bravalor.utilities.MultipleAccountsAlertManager
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Dependencies arrive by constructor injection. The profile-update use case and app state are
 * internal rather than private, so other code in the module can reach them.
 */
class SubscriptionsViewModel @Inject constructor(
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val saveLoggedUserUseCase: SaveLoggedUserUseCase,
    private val retrieveLoggedUserUseCase: RetrieveLoggedUserUseCase,
    private val getUserSubscriptionUseCase: GetUserSubscriptionUseCase,
    internal val updateAdaptyProfileUseCase: UpdateAdaptyProfileUseCase,
    internal val appState: AppState,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {
    /**
     * Single mutable source of truth, exposed read-only through state. Every method replaces it
     * with a copy rather than mutating fields.
     */
    internal val _state = MutableStateFlow(SubscriptionState())
    val state: StateFlow<SubscriptionState> = _state

    /**
     * Tier lists must be in state before setUpPaywallProducts runs, because that method reads them
     * at call time. It is therefore passed as the success callback instead of being called
     * afterwards.
     */
    init {
        getSubscriptionsTiers {
            setUpPaywallProducts()
        }
        fetchLoggedUser()
        // Each change of subscriptionUpdatedAt triggers a user refresh without forcing fresh
        // subscription info. collectLatest cancels a refresh still in progress when a newer value
        // arrives.
        viewModelScope.launch(Dispatchers.IO) {
            appState.appFlow
                .collectAsFilterState { it.subscriptionUpdatedAt }
                .collectLatest { fetchLoggedUser(refreshSubscriptionInfo = false) }
        }
    }

    /**
     * Shows loading while Adapty resolves the placement. onSuccess is called only for a successful
     * result; on error the loading flag is cleared, the error is logged and the caller hears
     * nothing.
     */
    fun getPayWallByPlacementId(placementId: String, onSuccess:(AdaptyPaywall) -> Unit) {
        _state.value = _state.value.copy(isLoading = true)
        // Passed unchanged as the second argument of Adapty.getPaywall for every placement.
        val fallbackProductsVariantIdentifier = "en-US"

        Adapty.getPaywall(placementId, fallbackProductsVariantIdentifier) { result ->
            if (result is AdaptyResult.Success) {
                _state.value = _state.value.copy(isLoading = false)
                val anchorPaywall = result.value
                loggerError("SubscriptionsViewModel","getPayWall: $anchorPaywall")
                onSuccess(anchorPaywall)
            } else if (result is AdaptyResult.Error) {
                // handle the error
                loggerError("SubscriptionsViewModel","getPayWall: ${result.error}")
                _state.value = _state.value.copy(isLoading = false)
            }
        }
    }

    /**
     * Loads the paywall's products and keeps the first one whose period unit is MONTH and the
     * first whose unit is YEAR. Either slot becomes null when no product matches, which later
     * blocks buyProduct.
     */
    fun getPaywallProducts(paywall: AdaptyPaywall, onSuccess: () -> Unit) {
        _state.value = _state.value.copy(isLoading = true)
        val model = this

        Adapty.getPaywallProducts(paywall) { result ->
            if (result is AdaptyResult.Success) {
                _state.value = _state.value.copy(
                    isLoading = false,
                    adaptyMonthlySubscription = result.value.firstOrNull { it.subscriptionDetails?.subscriptionPeriod?.unit == AdaptyPeriodUnit.MONTH },
                    adaptyYearlySubscription = result.value.firstOrNull { it.subscriptionDetails?.subscriptionPeriod?.unit == AdaptyPeriodUnit.YEAR }
                )
                // Profile update runs in its own coroutine, so onSuccess below does not wait for
                // it.
                viewModelScope.launch { updateAdaptyProfileUseCase() }
                loggerError("SubscriptionsViewModel", "MonthlySubscription: ${model.state.value.adaptyMonthlySubscription}")
                // Called after the state copy above, so the callback already sees the new monthly
                // and yearly products.
                onSuccess()
            } else if (result is AdaptyResult.Error) {
                _state.value = _state.value.copy(
                    isLoading = false
                )
                loggerError("SubscriptionsViewModel", "getProductsPayWall:${result.error}")
            }
        }
    }

    /**
     * Unlike getPaywallProducts, this neither touches the loading flag nor stores anything;
     * callers decide what to keep. Errors are only logged and the callback is skipped.
     */
    private fun getPayWallProductsList(paywall: AdaptyPaywall, onSuccess: (List<AdaptyPaywallProduct>) -> Unit) {
        Adapty.getPaywallProducts(paywall) { result ->
            if (result is AdaptyResult.Success) {
                onSuccess(result.value)
            } else if (result is AdaptyResult.Error) {
                loggerError("SubscriptionsViewModel", "getPayWallProductsList:${result.error}")
            }
        }
    }

    /**
     * Looks up the legacy paywall and buys the product whose vendorProductId equals the given
     * string. With no match, or if any lookup fails, nothing is bought, and the purchase result is
     * not inspected.
     */
    fun buyLegacyProduct(activity: Activity, subscription: String) {
        viewModelScope.launch {
            getLegacyPaywallProducts { paywallProducts ->
                paywallProducts.firstOrNull { it.vendorProductId == subscription }
                    ?.let { product ->
                        Adapty.makePurchase(activity, product) { }
                    }
            }
        }
    }

    /**
     * Returns without buying unless both the monthly and yearly products are already in state,
     * even though only one of them is purchased.
     */
    fun buyProduct(isMonthly: Boolean, activity: Activity) {
        viewModelScope.launch {
            val monthlyProduct = state.value.adaptyMonthlySubscription
            val yearlyProduct = state.value.adaptyYearlySubscription
            if (monthlyProduct == null || yearlyProduct == null) {return@launch}
            val product = if (isMonthly) monthlyProduct else yearlyProduct
            // Status goes to UNKNOWN while the purchase is pending. On success fetchLoggedUser
            // later refreshes the user; on error it is set to UNSUBSCRIBED.
            _state.update {
                it.copy(
                    isSubscriptionActive = SubscriptionStatus.UNKNOWN
                )
            }
            updateAdaptyProfileUseCase()
            // The purchase starts only after Adapty returns the profile. The latest subscription
            // passed in is ignored, and if getProfile fails the callback never runs, so no
            // purchase is attempted.
            fetchLatestActiveSubscription { _ ->
                Adapty.makePurchase(activity, product) { result ->
                    when (result) {
                        is AdaptyResult.Success -> {
                            notifySubscriptionJustPurchased()
                            fetchLoggedUser()
                        }

                        is AdaptyResult.Error -> {
                            loggerError("SubscriptionsViewModel", "makePurchase error: ${result.error.message}")
                            _state.value = _state.value.copy(
                                isLoading = false,
                                isSubscriptionActive = SubscriptionStatus.UNSUBSCRIBED
                            )
                        }
                    }
                }
            }
        }
    }

    internal fun notifySubscriptionJustPurchased() {
        MultipleAccountsAlertManager.notifyAccountWithConflictsJustPurchase()
    }

    /**
     * Sets loading and UNKNOWN status, then decides SUBSCRIBED or UNSUBSCRIBED from a fresh user
     * fetch on the IO dispatcher.
     */
    fun checkSubscriptionStatus(
        currentSubscription: UserSubscriptionModel?,
        nextSubscription: SubscriptionModel
    ) {
        _state.value = _state.value.copy(
            isLoading = true,
            isSubscriptionActive = SubscriptionStatus.UNKNOWN
        )
        viewModelScope.launch(Dispatchers.IO) {
            fetchCurrentUserUseCase().also { result ->
                when (result) {
                    is OperationResult.Success -> {
                        result.data?.run {
                            loggerError("SubscriptionsViewModel", this.toString())

                            // SUBSCRIBED requires all of these: next tier priority at least 1, a
                            // current subscription with legacy explicitly false, equal tier
                            // priorities, equal intervals, and hadSubscribed true on the fetched
                            // user. For example, current priority 2 monthly and next priority 2
                            // monthly with hadSubscribed true gives SUBSCRIBED. Changing next to
                            // yearly, or to priority 0, gives UNSUBSCRIBED.
                            val status =
                                if (nextSubscription.tier.priority >= 1 && currentSubscription?.legacy == false) {
                                    if (currentSubscription?.tier?.priority == nextSubscription.tier.priority && this.hadSubscribed == true && nextSubscription.interval == currentSubscription?.interval) {
                                        SubscriptionStatus.SUBSCRIBED
                                    } else {
                                        SubscriptionStatus.UNSUBSCRIBED
                                    }
                                } else {
                                    SubscriptionStatus.UNSUBSCRIBED
                                }

                            _state.value = _state.value.copy(
                                isLoading = false,
                                isSubscriptionActive = status
                            )
                        }
                    }

                    is OperationResult.Error -> {
                        loggerError(
                            "SubscriptionsViewModel",
                            "enableFreeTrial  error -> ${result.exception}"
                        )
                        _state.value = _state.value.copy(
                            isLoading = false,
                            isSubscriptionActive = SubscriptionStatus.UNSUBSCRIBED
                        )
                    }
                }
            }
        }
    }

    /**
     * Tier lists are reloaded only when at least one of them is empty. Prices are set once the
     * reload succeeds or straight away when both lists are present.
     */
    fun fetchSubscription(subscription: SubscriptionModel, onSuccess: () -> Unit) {
        viewModelScope.launch {
            if (_state.value.monthlySubscriptions.isEmpty() || _state.value.yearlySubscriptions.isEmpty()) {
                getSubscriptionsTiers { setSubscriptionPrices(subscription) }
            } else {
                setSubscriptionPrices(subscription)
            }
            onSuccess()
        }
    }

    /**
     * Fetches the paywall for the placement of the subscription's tier, loads its products, then
     * checks the subscription status inside the products callback.
     */
    fun processModel(userSubscriptionModel: UserSubscriptionModel?, subscription: SubscriptionModel) {
        getPayWallByPlacementId(PLACEMENT.init(subscription.tier.priority).id) { paywall ->
            getPaywallProducts(paywall) {
                checkSubscriptionStatus(userSubscriptionModel, subscription)
            }
        }
    }

    /**
     * A failed fetch clears the stored subscription to null. After that,
     * getCurrentSubscriptionPlacement returns null and currentUserSubscriptionIsLegacy returns
     * false.
     */
    fun getSubscription() {
        viewModelScope.launch {
            _state.value = _state.value.copy(
                isLoading = true
            )
            getUserSubscriptionUseCase().also { result ->
                when (result) {
                    is OperationResult.Success -> {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            subscription = result.data
                        )
                    }

                    is OperationResult.Error -> {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            subscription = null
                        )
                    }
                }
            }
        }
    }

    /**
     * The loading flag is set before the coroutine starts, so it is visible as soon as the call
     * returns. onSuccess runs only after a successful fetch, with a null payload stored as empty
     * lists.
     */
    private fun getSubscriptionsTiers(onSuccess: () -> Unit = {}) {
        _state.value = _state.value.copy(
            isLoading = true
        )
        viewModelScope.launch {
            getSubscriptionsUseCase().also { result ->
                when (result) {
                    is OperationResult.Success -> {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            monthlySubscriptions = result.data?.monthly ?: emptyList(),
                            yearlySubscriptions = result.data?.yearly ?: emptyList()
                        )
                        onSuccess()
                    }

                    is OperationResult.Error -> {
                        loggerError("SubscriptionsViewModel", "error: ${result.exception}")
                        _state.value = _state.value.copy(
                            isLoading = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Fetches the most recently activated subscription.
     * @param callback: Callback function to invoke with the most recently activated subscription or null.
     * */
    private fun fetchLatestActiveSubscription(
        callback: (AdaptyProfile.Subscription?) -> Unit
    ) {
        // Picks the subscription with the greatest activatedAt among all profile subscriptions.
        // The callback receives null when the profile has none, and is not called at all when
        // getProfile fails.
        Adapty.getProfile { result ->
            if (result is AdaptyResult.Success) {
                val profile = result.value
                val latestActiveSubscription =
                    profile.subscriptions.values.maxByOrNull { subscription ->
                        subscription.activatedAt
                    }
                callback.invoke(latestActiveSubscription)
            } else if (result is AdaptyResult.Error) {
                // handle the error
                loggerError(
                    "SubscriptionsViewModel",
                    "error:${result.error}"
                )
            }
        }
    }

    /**
     * Set the month and year prices and the placement of the
     * subscription's tier
     *
     * @param subscription [SubscriptionModel]
     */
    internal fun setSubscriptionPrices(subscription: SubscriptionModel) {
        // Tiers are matched by tier id, not priority. When no monthly or yearly entry shares the
        // id, that price is stored as null.
        val monthly =
            _state.value.monthlySubscriptions.firstOrNull { subscription.tier.id == it.tier.id }
        val yearly = _state.value.yearlySubscriptions.firstOrNull { subscription.tier.id == it.tier.id }
        val monthPrice = monthly?.let { _state.value.getLocalizedPrice(true, it) }
        val yearPrice = yearly?.let { _state.value.getLocalizedPrice(false, it) }
        _state.value = _state.value.copy(
            isLoading = false,
            yearlyPrice = yearPrice,
            monthlyPrice = monthPrice,
            selectedSubscriptionPlacementId = PLACEMENT.init(subscription.tier.priority).id

        )
    }


    /**
     * Set up [AdaptyPaywallProduct]
     */
    private fun setUpPaywallProducts() {
        // Sends one paywall request, and then one products request, per monthly tier. Responses
        // may arrive in any order, so each result is merged with update, which adds to the latest
        // map instead of overwriting it with a stale copy. A tier with no MONTH product is simply
        // left out.
        _state.value.monthlySubscriptions.forEach { model ->
            getPayWallByPlacementId(PLACEMENT.init(model.tier.priority).id) { payWall ->
                getPayWallProductsList(payWall) { products ->
                    products.firstOrNull { it.subscriptionDetails?.subscriptionPeriod?.unit == AdaptyPeriodUnit.MONTH }
                        ?.let { product ->
                            _state.update { it.copy(adaptyMonthlySubscriptions = it.adaptyMonthlySubscriptions + (model to product)) }
                        }
                }
            }
        }
        // Same flow for yearly tiers, keeping only products whose period unit is YEAR.
        _state.value.yearlySubscriptions.forEach { model ->
            getPayWallByPlacementId(PLACEMENT.init(model.tier.priority).id) { payWall ->
                getPayWallProductsList(payWall) { products ->
                    products.firstOrNull { it.subscriptionDetails?.subscriptionPeriod?.unit == AdaptyPeriodUnit.YEAR }
                        ?.let { product ->
                            _state.update { it.copy(adaptyYearlySubscriptions = it.adaptyYearlySubscriptions + (model to product)) }
                        }
                }
            }
        }
    }


    /**
     * set [UserProfile] & Tier field in DataStore to desire value
     */
    internal fun fetchLoggedUser(
        refreshSubscriptionInfo: Boolean = true,
        callback: ((UserProfile?) -> Unit)? = null
    ) {
        // Runs on the IO dispatcher. refreshSubscriptionInfo is forwarded to the fetch use case.
        viewModelScope.launch(Dispatchers.IO) {
            fetchCurrentUserUseCase(refreshSubscriptionInfo).also { result ->
                when (result) {
                    is OperationResult.Success -> {
                        // Only the tier comes from the fetched user; everything else is kept from
                        // the stored user. With no stored user the result is null and nothing is
                        // saved.
                        val user = retrieveLoggedUserUseCase()?.copy(tier = result.data?.tier)
                        user?.let { saveLoggedUserUseCase(it) }
                        // The callback fires before state is updated, so it must not rely on
                        // state.userProfile yet.
                        callback?.invoke(user)
                        _state.update { state -> state.copy(userProfile = user) }
                    }

                    is OperationResult.Error -> {
                        // On failure the callback gets null and the state is left unchanged.
                        callback?.invoke(null)
                    }
                }
            }
        }
    }

    /**
     * * This function returns the current Subscription placement
     * corresponding to the [Tier] priority
     * @return [PLACEMENT]
     * */
    internal fun getCurrentSubscriptionPlacement(): PLACEMENT? =
        if (_state.value.subscription?.tier != null && _state.value.subscription?.legacy == false) PLACEMENT.init(
            checkNotNull(
                _state.value.subscription
            ).tier?.priority!!
        ) else null

    /**
     * This function returns whether the current user subscription
     * is a legacy one
     * @return Boolean
     * */
    internal fun currentUserSubscriptionIsLegacy(): Boolean = _state.value.subscription?.legacy
        ?: false


    /**
     * Saves the view item list event for the monthly or yearly products,
     * waiting a moment first if the products are not loaded yet
     */
    fun onTiersVisited(isMonthly: Boolean) {
        // Waits once for three seconds if either product map is still empty, without checking
        // again. The event is then saved with whatever products are present, possibly none.
        viewModelScope.launch {
            if (_state.value.adaptyYearlySubscriptions.isEmpty() || _state.value.adaptyMonthlySubscriptions.isEmpty()){
                delay(3.toDuration(DurationUnit.SECONDS))
            }
           val list =
               (if (isMonthly) _state.value.adaptyMonthlySubscriptions else _state.value.adaptyYearlySubscriptions).values.toList()

            saveAnalyticsEvent(
                AnalyticsManager.AnalyticsCustomEvent.VIEW_ITEM_LIST,
                list
            )
        }
    }


    /**
     * An event is recorded only when state resolves a product for the given tier and period;
     * otherwise nothing is sent.
     */
    fun onTiersDescriptionVisited(isMonthly: Boolean, subscription: SubscriptionModel) {
        viewModelScope.launch {
            _state.value.getSubscription(isMonthly, subscription)?.let {
                saveAnalyticsEvent( AnalyticsManager.AnalyticsCustomEvent.SELECT_ITEM, listOf(it))
            }
        }
    }

    /**
     * Runs in its own coroutine, so callers never wait for the analytics manager.
     */
    private fun saveAnalyticsEvent(event: AnalyticsManager.AnalyticsCustomEvent, items: List<AdaptyPaywallProduct>) {
        viewModelScope.launch {
            analyticsManager.saveEvent(items, event)
        }
    }

    /**
     * Uses one fixed placement id rather than a tier-derived one. The callback runs only when both
     * the paywall and its products load successfully.
     */
    private fun getLegacyPaywallProducts(callback: (List<AdaptyPaywallProduct>) -> Unit) {
        getPayWallByPlacementId("app.android.BravaLor.placement.legacy") { paywall ->
            getPayWallProductsList(paywall) { products -> callback(products) }
        }
    }
}
