// Stand-in for the app's backend server (the remote API behind api/ApiService.kt): serves its 13 POST
// endpoints over HTTP on loopback and works out every answer from what it receives, with per-device state in memory.
package com.dortevio.rizz.stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters
import java.util.Base64
import java.util.UUID

class Device(val configId: String, var bonus: Int, var referrals: Int, forever: Int) {
    val used = mutableMapOf("forever" to forever)
    var paidReferrals = 0
    var campaign: String? = null
    var bypassed = false
    val replyUids = mutableSetOf<String>()
    val copied = mutableListOf<String>()
    val googleTokens = mutableListOf<String>()
    val notifTokens = mutableListOf<String>()
    val offerings = mutableListOf<String>()
    val screenshots = mutableMapOf<String, ByteArray>()
    val events = mutableListOf<String>()
    val cashouts = mutableListOf<JsonObject>()
    val integrityTokens = mutableListOf<String>()
}

class BackendStandIn(
    port: Int = 0,
    val freeQuantity: Int = 10,
    val freePeriod: String = "week",
    val creditMode: String = "REPLIES",
) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val devices = mutableMapOf<String, Device>()
    private val gson = Gson()
    private val modes = listOf(
        mapOf("id" to "flirty", "emoji" to "😏", "buttonT" to "Flirty", "sortval" to 1),
        mapOf("id" to "funny", "emoji" to "😂", "buttonT" to "Funny", "sortval" to 2),
        mapOf("id" to "smooth", "emoji" to "😎", "buttonT" to "Smooth", "sortval" to 3),
    )
    private val pickupLines = listOf(
        "Are you a parking ticket? You've got fine written all over you.",
        "Do you have a map? I keep getting lost in your eyes.",
        "Is your name Wi-Fi? Because I'm feeling a connection.",
        "Are you French? Because Eiffel for you.",
    )
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init { server.createContext("/") { handle(it) } }

    fun start() = server.start()
    fun stop() = server.stop(0)
    fun device(deviceId: String): Device? = synchronized(this) { devices[deviceId] }

    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.readBytes()
        val out = synchronized(this) { if (ex.requestMethod == "POST") route(ex.requestURI.path.removePrefix("/"), ex, body) else null }
        val bytes = (out?.let { gson.toJson(it) } ?: "{}").toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(if (out == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, ex: HttpExchange, body: ByteArray): Map<String, Any?>? {
        if (path !in PATHS) return null
        val form = if (path == "save-screenshot" || path == "generate-vision") multipart(ex, body) else null
        val j = if (form != null) JsonObject().apply { form.forEach { (k, v) -> if (k != "file") addProperty(k, String(v)) } }
        else runCatching { JsonParser.parseString(String(body)).asJsonObject }.getOrNull() ?: return fail("body is not JSON")
        val id = j.s("deviceId")
        if (id.isEmpty()) return fail("deviceId missing")
        val d = devices.getOrPut(id) { Device(UUID.randomUUID().toString(), j.i("existingBonus"), j.i("existingReferrals"), j.i("numRepliesForever")) }
        return when (path) {
            "get-android-config" -> config(d)
            "generate-reply" -> generate(d, j)
            "get-pickup-lines" -> mapOf("enabled" to pickupLines.isNotEmpty(), "lines" to pickupLines.mapIndexed { i, l -> mapOf("line" to l, "order" to i + 1) })
            "copied-reply" -> if (j.s("uid") in d.replyUids) need(j, "uid") { d.copied += it } else fail("unknown reply uid")
            "sign-in-with-google" -> need(j, "tokenString") { d.googleTokens += it }
            "store-notif-token" -> need(j, "notifToken") { d.notifTokens += it }
            "save-offering" -> need(j, "offering") { d.offerings += it; if (j.get("isBypass")?.asBoolean == true) d.bypassed = true }
            "save-screenshot", "generate-vision" -> form!!["file"]?.takeIf { it.isNotEmpty() }?.let { f -> need(j, "screenshotUid") { d.screenshots[it] = f } } ?: fail("file missing")
            "affiliate/cashout" -> when {
                unpaid(d) == 0 -> fail("no unpaid earnings")
                j.s("methodValue").isEmpty() -> fail("payout method missing")
                else -> need(j, "contact") { d.cashouts += j; d.paidReferrals = d.referrals }
            }
            "get-play-integrity" -> integrity(j.s("playIntegrityToken")).also { d.integrityTokens += j.s("playIntegrityToken") }
            "app-event" -> need(j, "eventName") {
                d.events += it
                if (d.campaign == null) {
                    d.campaign = j.s("campaign").ifEmpty { "organic_" + j.s("osPlatform") }
                    devices.values.firstOrNull { o -> o !== d && "ref_" + o.configId == d.campaign }?.let { o -> o.referrals++; o.bonus += INVITE_CREDITS }
                }
            } + ("campaign" to d.campaign)
            "delete-all-data" -> ok { devices.remove(id) }
            else -> null
        }
    }

    private fun config(d: Device): Map<String, Any?> {
        val free = freeLeft(d)
        return mapOf(
            "success" to true, "configId" to d.configId,
            "freeTier" to mapOf("quantity" to freeQuantity, "period" to freePeriod),
            "backendManagedCredits" to mapOf(
                "enabled" to true, "freeLeft" to free, "freeRenewsAt" to renewsAt(), "bonusLeft" to d.bonus,
                "referralsLifetime" to d.referrals, "earningsUnpaid" to unpaid(d), "creditMode" to creditMode),
            "inviteForCredit" to mapOf("enabled" to true, "numFreeCredit" to INVITE_CREDITS, "shareLinkText" to "Get Rizz with my code ref_${d.configId}"),
            "generationModes" to mapOf("enabled" to true, "options" to modes),
            "expandedPaywall" to (free + d.bonus == 0),
            "bypassNotification" to mapOf(
                "enabled" to !d.bypassed, "title" to "RIZZ UNLOCKED", "subtitle" to "We unlocked $freeQuantity replies for you!",
                "seconds" to 120.0, "paywallXWhenDeniedNotif" to true, "paywallXWhenReturn" to d.bypassed, "paywallXAlwaysOn" to false),
            "replaceNumbers" to true,
            "numRepliesToday" to (d.used[key("day")] ?: 0), "numRepliesThisWeek" to (d.used[key("week")] ?: 0),
            "numRepliesThisMonth" to (d.used[key("month")] ?: 0), "numRepliesForever" to d.used["forever"],
            "bonusCreditBalance" to d.bonus, "hadInvites" to (d.referrals > 0),
            "socialHandles" to mapOf("instagram" to "rizzapp", "tiktok" to "rizzapp", "twitter" to "rizzapp", "discord" to "rizzapp"),
            "affiliate" to mapOf("enabled" to (d.referrals > 0), "discord" to "rizzapp", "dollars" to DOLLARS_PER_REFERRAL, "myLink" to "ref_${d.configId}"),
            "banner" to mapOf("enabled" to (unpaid(d) > 0), "bannerAction" to "affiliate", "animate" to true),
            "auth" to mapOf("suspend" to d.googleTokens.isNotEmpty(), "includeSubbed" to false),
        )
    }

    private fun generate(d: Device, j: JsonObject): Map<String, Any?> {
        val them = lastFromThem(j.s("ocrText"), j.s("textSource"))
            ?: return fail("no message from the other side to reply to") + ("replies" to emptyList<Any>())
        val mode = j.s("generationMode")
        val replies = compose(them, mode).mapIndexed { i, text ->
            val charge = (creditMode == "REPLIES" || i == 0) && freeLeft(d) + d.bonus > 0
            if (charge) {
                if (freeLeft(d) == 0) d.bonus--
                for (k in listOf(key("day"), key("week"), key("month"), "forever")) d.used.merge(k, 1, Int::plus)
            }
            val uid = UUID.randomUUID().toString().also { d.replyUids += it }
            mapOf("text" to text, "uid" to uid, "genStyle" to mode, "isError" to false, "isChargeable" to charge)
        }
        return mapOf("success" to true, "replies" to replies, "uid" to j.s("screenshotUid").ifEmpty { UUID.randomUUID().toString() })
    }

    // Manual text is "Me: ..\nThem: ..\n"; OCR text is one "t:..,r:..,b:..,l:..:::colours:::text" entry per block,
    // where the other side's blocks sit nearer the left edge than the right and the last one is lowest.
    private fun lastFromThem(text: String, source: String): String? = if (source.startsWith("ocr")) {
        val blocks = Regex("(?m)^(?=t:[^\n]*:::)").split(text).filter { it.contains(":::") }.map { e ->
            val (geo, _, body) = e.split(":::", limit = 3)
            geo.split(",").map { it.split(":") }.filter { it.size == 2 }.associate { it[0] to (it[1].toIntOrNull() ?: 0) } to body.trim()
        }.filter { it.second.isNotEmpty() }
        val minL = blocks.minOfOrNull { it.first["l"] ?: 0 } ?: 0
        val maxR = blocks.maxOfOrNull { it.first["r"] ?: 0 } ?: 0
        blocks.filter { (g) -> (g["l"] ?: 0) - minL < maxR - (g["r"] ?: 0) }.maxByOrNull { it.first["t"] ?: 0 }?.second
    } else text.lines().lastOrNull { it.startsWith("Them:") }?.removePrefix("Them:")?.trim()?.ifEmpty { null }

    private fun compose(msg: String, mode: String): List<String> {
        val topic = Regex("[\\p{L}']+").findAll(msg).map { it.value }.maxByOrNull { it.length } ?: msg
        val quote = if (msg.length > 40) msg.take(40) + "..." else msg
        val base = if (msg.trimEnd().endsWith("?")) listOf(
            "Depends... what's your answer to \"$quote\"?",
            "I'd tell you, but $topic talk is better in person",
            "Short answer: yes. Long answer: ask me about $topic over drinks",
        ) else listOf(
            "\"$quote\" - okay, now you have my attention",
            "So $topic, huh? Tell me more",
            "I wasn't ready for $topic today, but I like it",
        )
        val emoji = modes.firstOrNull { it["id"] == mode }?.get("emoji") ?: ""
        return base.map { "$it $emoji".trim() }
    }

    // The token is a JWS (or a bare base64url segment) whose payload JSON carries the verdicts to report.
    private fun integrity(token: String): Map<String, Any?> {
        val p = runCatching { token.split(".").let { JsonParser.parseString(String(Base64.getUrlDecoder().decode(it[it.size / 2]))).asJsonObject } }.getOrNull()
            ?: return fail("unreadable integrity token")
        val pkg = p.s("packageName")
        return mapOf("success" to true, "integrityResults" to mapOf("tokenPayloadExternal" to mapOf(
            "requestDetails" to mapOf("requestPackageName" to pkg, "timestampMillis" to p.s("timestampMillis")),
            "appIntegrity" to mapOf("appRecognitionVerdict" to p.s("appRecognitionVerdict").ifEmpty { "UNEVALUATED" }, "packageName" to pkg,
                "certificateSha256Digest" to (p.getAsJsonArray("certificateSha256Digest")?.map { it.asString } ?: emptyList<String>()), "versionCode" to p.s("versionCode")),
            "deviceIntegrity" to mapOf("deviceRecognitionVerdict" to (p.getAsJsonArray("deviceRecognitionVerdict")?.map { it.asString } ?: emptyList<String>())),
            "accountDetails" to mapOf("appLicensingVerdict" to p.s("appLicensingVerdict").ifEmpty { "UNEVALUATED" }),
        )))
    }

    private fun multipart(ex: HttpExchange, body: ByteArray): Map<String, ByteArray> {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "").orEmpty()
        if (boundary.isEmpty()) return emptyMap()
        return String(body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val name = Regex("; name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    private fun freeLeft(d: Device) = maxOf(0, freeQuantity - (d.used[key(freePeriod)] ?: 0))
    private fun unpaid(d: Device) = (d.referrals - d.paidReferrals) * DOLLARS_PER_REFERRAL

    private fun key(period: String, day: LocalDate = LocalDate.now(ZoneOffset.UTC)) = when (period) {
        "day" -> "d$day"
        "week" -> "w${day.get(IsoFields.WEEK_BASED_YEAR)}-${day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)}"
        else -> "m${day.year}-${day.monthValue}"
    }

    private fun renewsAt(): String {
        val today = LocalDate.now(ZoneOffset.UTC)
        val next = when (freePeriod) {
            "day" -> today.plusDays(1)
            "week" -> today.with(TemporalAdjusters.next(DayOfWeek.MONDAY))
            else -> today.withDayOfMonth(1).plusMonths(1)
        }
        return next.atStartOfDay().toInstant(ZoneOffset.UTC).toString()
    }

    private fun JsonObject.s(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    private fun JsonObject.i(k: String) = s(k).toIntOrNull() ?: 0
    private fun ok(action: () -> Unit): Map<String, Any?> = action().let { mapOf("success" to true) }
    private fun fail(msg: String): Map<String, Any?> = mapOf("success" to false, "errorMsg" to msg)
    private fun need(j: JsonObject, field: String, action: (String) -> Unit) =
        j.s(field).let { if (it.isEmpty()) fail("$field missing") else ok { action(it) } }

    companion object {
        const val INVITE_CREDITS = 3
        const val DOLLARS_PER_REFERRAL = 5
        val PATHS = setOf(
            "get-android-config", "generate-reply", "get-pickup-lines", "copied-reply", "generate-vision", "sign-in-with-google",
            "store-notif-token", "save-offering", "save-screenshot", "affiliate/cashout", "get-play-integrity", "app-event", "delete-all-data",
        )
    }
}

fun main(args: Array<String>) {
    val server = BackendStandIn((args.firstOrNull() ?: System.getProperty("rizz.backend.port", "8080")).toInt())
    server.start()
    println("Backend stand-in listening at ${server.url}")
    Thread.currentThread().join()
}
