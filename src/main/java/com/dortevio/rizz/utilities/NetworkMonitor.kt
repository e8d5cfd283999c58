/*
 * Watches connectivity and copies each change into the shared StateViewModel. Each event sets a
 * NetworkStatus, logs, and tracks an analytics event, and loss or unavailability also asks for the
 * no-internet dialog. On a new connection it also reloads the Android config in a background
 * coroutine and fetches offers if none are loaded. startMonitoring registers one callback object
 * and stopMonitoring unregisters that same object, so the two are called as a pair.
 */
package com.dortevio.rizz.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import com.dortevio.rizz.viewmodels.StateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class NetworkMonitor(
    val context: Context,
    val state: StateViewModel
    ) {
    private val TAG = "NetworkMonitor"

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            state.setCurrentNetworkStatus(NetworkStatus.AVAILABLE)
            Log.d(TAG, "Network connected")
            state.mixpanel?.track("Internet Connected")
            // Config loading runs on the Default dispatcher, so this callback returns without
            // waiting for it.
            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                state.getAndroidConfig(context)
            }
            // Offers are fetched only while no packages are loaded, so later reconnects skip the
            // request.
            if(state.offering.value?.availablePackages == null){
                PurchasesUtil.fetchOffers(context, state)
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            state.setCurrentNetworkStatus(NetworkStatus.LOST)
            Log.d(TAG, "Network disconnected")
            state.mixpanel?.track("Internet Disconnected")
            state.setShowNoInternetDialog(true)
        }

        override fun onUnavailable() {
            super.onUnavailable()
            networkUnavailableHandler()
        }
    }

    private fun networkUnavailableHandler() {
        state.setCurrentNetworkStatus(NetworkStatus.UNAVAILABLE)
        Log.d(TAG, "Network unavailable")
        state.mixpanel?.track("Internet Unavailable")
        state.setShowNoInternetDialog(true)
    }

    fun startMonitoring() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            // With no network at registration, onAvailable never fires, so the unavailable state
            // is set here at once.
            if(connectivityManager.activeNetwork == null){
                networkUnavailableHandler()
            }
        } else {
            // Older APIs watch any network with internet capability instead of the default one,
            // and they skip the initial no-network check.
            val builder = NetworkRequest.Builder()
            connectivityManager.registerNetworkCallback(
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                networkCallback
            )
        }
    }

    fun stopMonitoring() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
