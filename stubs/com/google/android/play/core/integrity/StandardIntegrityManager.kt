// Stand-in for Play Integrity (com.google.android.play:integrity), a Play service not on this machine.
// The token it issues is unsigned: base64 of the request's details (package, cloud project, time).
package com.google.android.play.core.integrity

import android.content.Context
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

/**
 * Preparation always succeeds and request() ignores its argument; the real token request builder
 * also takes a request hash, absent here, and the real token can only be decoded through Google's
 * servers.
 */
interface StandardIntegrityManager {
    fun prepareIntegrityToken(request: PrepareIntegrityTokenRequest): Task<StandardIntegrityTokenProvider>

    class PrepareIntegrityTokenRequest private constructor(val cloudProjectNumber: Long) {
        class Builder {
            private var cloudProjectNumber = 0L
            fun setCloudProjectNumber(cloudProjectNumber: Long) = apply { this.cloudProjectNumber = cloudProjectNumber }
            fun build() = PrepareIntegrityTokenRequest(cloudProjectNumber)
        }

        companion object {
            @JvmStatic fun builder() = Builder()
        }
    }

    class StandardIntegrityTokenRequest private constructor() {
        class Builder {
            fun build() = StandardIntegrityTokenRequest()
        }

        companion object {
            @JvmStatic fun builder() = Builder()
        }
    }

    fun interface StandardIntegrityTokenProvider {
        fun request(request: StandardIntegrityTokenRequest): Task<StandardIntegrityToken>
    }

    class StandardIntegrityToken internal constructor(private val token: String) {
        fun token() = token
    }
}

object IntegrityManagerFactory {
    @JvmStatic
    fun createStandard(context: Context) = object : StandardIntegrityManager {
        override fun prepareIntegrityToken(request: StandardIntegrityManager.PrepareIntegrityTokenRequest) =
            Tasks.forResult(StandardIntegrityManager.StandardIntegrityTokenProvider {
                val details = JSONObject().put("requestPackageName", context.packageName)
                    .put("cloudProjectNumber", request.cloudProjectNumber).put("timestampMillis", System.currentTimeMillis())
                Tasks.forResult(StandardIntegrityManager.StandardIntegrityToken(
                    Base64.encodeToString(details.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)))
            })
    }
}
