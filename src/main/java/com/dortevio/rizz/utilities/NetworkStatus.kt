/*
 * Connectivity states that NetworkMonitor's callbacks store in the StateViewModel.
 */
package com.dortevio.rizz.utilities

enum class NetworkStatus {
    AVAILABLE, LOST, UNAVAILABLE
}
