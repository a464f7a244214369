// STAND-IN: the game's backend server, which can't be had here. A small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver + Gson) that keeps its state in memory, starts from seed.json beside
// this file, and answers every path that the program calls from what it is sent. A deposit is
// credited only once a test has marked its payment paid: the payment check can't be had here.
// It is compiled for tests and for the start command only, never into the app.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class StubBackend private constructor(private val server: HttpServer) {
    val baseUrl = "http://127.0.0.1:${server.address.port}/mobile/api/"

    class User(
        val id: Int, val mobile: String, var name: String, var password: String, var balance: Double,
        val joined: String, var email: String? = null, val bank: MutableMap<String, String> = mutableMapOf()
    )

    val users = LinkedHashMap<String, User>()
    /** Wallet moves, newest last: type, mode, status, amount, remark, date, time, and the owner's mobile. */
    val transactions = ArrayList<MutableMap<String, Any>>()
    /** Recorded bids, with the owner's mobile. */
    val bids = ArrayList<MutableMap<String, Any?>>()
    val markets = ArrayList<MutableMap<String, Any?>>()
    val starline = ArrayList<MutableMap<String, Any?>>()
    val results = LinkedHashMap<String, MutableMap<String, String>>()
    /** UPI references (the `tr` the app sends as `utr`) of payments a test marks as made. */
    val paidRefs: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val seen = HashMap<String, Map<String, Any?>>()
    private val seed = JsonParser.parseString(
        StubBackend::class.java.getResource("/backend/seed.json")!!.readText()
    ).asJsonObject
    val settings: MutableMap<String, String> = gson.fromJson(seed["settings"], stringMap)
    val contact: MutableMap<String, String> = gson.fromJson(seed["contact"], stringMap)
    val rates: List<Map<String, String>> = seed["rates"].asJsonArray.map { gson.fromJson(it, stringMap) }
    val notifications = seed["notifications"].asJsonArray.map { it.asJsonObject }.toMutableList()
    val appVersion: JsonObject = seed["app_version"].asJsonObject

    init {
        // Seed times are minutes from now, clamped to today, shown as "hh:mm a"
        val now = LocalTime.now()
        fun at(minutes: Long): String {
            val t = now.plusMinutes(minutes)
            val clamped = when {
                minutes > 0 && t.isBefore(now) -> LocalTime.of(23, 59)
                minutes < 0 && t.isAfter(now) -> LocalTime.MIN
                else -> t
            }
            return clamped.format(HH_MM_A)
        }
        for ((key, list) in listOf("markets" to markets, "starline" to starline)) {
            seed[key].asJsonArray.forEach { m ->
                val o = m.asJsonObject
                list += mutableMapOf(
                    "id" to o["id"].asInt, "game_name" to o["game_name"].asString,
                    "open_time" to at(o["open_in_minutes"].asLong), "close_time" to at(o["close_in_minutes"].asLong),
                    "is_disabled" to false
                )
            }
        }
        seed["results"].asJsonArray.forEach { r -> setResult(gson.fromJson(r, stringMap)) }
        server.createContext("/mobile/api/") { ex -> synchronized(this) { handle(ex) } }
        server.start()
    }

    /** Declares (or replaces) a market's result, as the operator would. */
    fun setResult(result: Map<String, String>) {
        results[result.getValue("game_name")] = result.toMutableMap()
    }

    fun stop() = server.stop(0)

    /** While set, the server drops every request unanswered, as an unreachable server would. */
    @Volatile var down = false

    private fun handle(ex: HttpExchange) {
        if (down) return ex.close()
        val path = ex.requestURI.path.substringAfterLast('/')
        val body = ex.requestBody.readBytes().decodeToString()
        val req = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        ex.requestURI.rawQuery?.split('&')?.forEach {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            req.addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"))
        }
        val answer = try {
            answer(path, req)
        } catch (e: NoSuchElementException) {
            fail(e.message ?: "Missing field")
        }
        val out = (answer as? String ?: answer?.let { gson.toJson(it) })?.toByteArray()
        ex.responseHeaders.add("Content-Type", if (answer is String) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (out == null) 404 else 200, out?.size?.toLong() ?: -1)
        out?.let { ex.responseBody.write(it) }
        ex.close()
    }

    private fun JsonObject.str(key: String): String =
        get(key)?.takeIf { !it.isJsonNull }?.asString ?: throw NoSuchElementException("Missing $key")

    private fun JsonObject.opt(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun user(req: JsonObject): User = users[req.str("mobile")] ?: throw NoSuchElementException("User not found")

    private fun answer(path: String, req: JsonObject): Any? = when (path) {
        "check_mobile.php" -> users[req.str("mobile")].let {
            ok(mapOf("exists" to (it != null), "status" to it?.let { "Active" }, "name" to it?.name))
        }
        "register.php" -> {
            val mobile = req.str("mobile")
            if (users.containsKey(mobile)) {
                fail("Mobile number already registered")
            } else {
                val bonus = settings["welcome_bonus"]?.toDoubleOrNull() ?: 0.0
                val u = User(users.size + 1, mobile, req.str("name"), req.str("password"), bonus, LocalDate.now().toString())
                users[mobile] = u
                ok(loginData(u), "Registration successful")
            }
        }
        "login.php" -> users[req.str("mobile")]?.takeIf { it.password == req.str("password") }
            ?.let { ok(loginData(it), "Login successful") } ?: fail("Invalid mobile number or password")
        "profile.php" -> user(req).let { u ->
            req.opt("name")?.let { u.name = it; u.email = req.opt("email") ?: u.email }
            ok(mapOf("name" to u.name, "email" to u.email, "joined_date" to u.joined, "status" to "Active"),
                if (req.has("name")) "Profile updated" else null)
        }
        "change_password.php" -> users.values.firstOrNull { it.id.toString() == req.str("user_id") }.let { u ->
            when {
                u == null -> fail("User not found")
                u.password != req.str("current_password") -> fail("Current password is incorrect")
                else -> { u.password = req.str("new_password"); ok(null, "Password changed successfully") }
            }
        }
        "wallet_balance.php" -> ok(mapOf("balance" to money(user(req).balance)))
        "create_deposit.php" -> {
            val u = user(req)
            val amount = req.str("amount").toDouble()
            val ref = req.opt("utr") ?: req.opt("txn_id")
            when {
                amount <= 0 -> fail("Invalid amount")
                req.opt("status").let { it != null && it != "success" } -> fail("Payment not successful")
                ref != null && transactions.any { it["ref"] == ref } -> ok(null, "Deposit already recorded")
                ref !in paidRefs -> fail("Payment not received")
                else -> {
                    u.balance += amount
                    move(u, "received", "deposit", "success", amount, "UPI deposit ${ref ?: ""}".trim(), ref)
                    ok(mapOf("balance" to money(u.balance)), "Deposit successful")
                }
            }
        }
        "withdraw_request.php" -> {
            val u = user(req)
            val amount = req.str("amount").toDouble()
            when {
                amount <= 0 -> fail("Invalid amount")
                amount > u.balance -> fail("Insufficient balance")
                else -> {
                    u.balance -= amount
                    move(u, "paid", "withdraw", "pending", amount, "Withdrawal request", null)
                    ok(mapOf("balance" to money(u.balance)), "Withdrawal request submitted")
                }
            }
        }
        "wallet_history.php", "withdrawal_history.php" -> {
            val u = user(req)
            val mode = req.opt("mode") ?: if (path == "withdrawal_history.php") "withdraw" else null
            ok(mapOf("transactions" to transactions.filter { t ->
                t["mobile"] == u.mobile && (req.opt("date") == null || t["date"] == req.opt("date")) &&
                    (mode == null || t["mode"] == mode)
            }.reversed().map { it - "mobile" - "ref" }))
        }
        "get_games.php" -> ok(mapOf("games" to (if (req.opt("market_type") == "starline") starline else markets)
            .map { it + ("result" to results[it["game_name"]]) + ("chart_url" to "${baseUrl}chart.php?game_id=${it["id"]}") }))
        "chart.php" -> (markets + starline).firstOrNull { it["id"].toString() == req.opt("game_id") }?.let { m ->
            val r = results[m["game_name"]].orEmpty()
            "<html><body><h3>${m["game_name"]}</h3><table border=1><tr><th>Date</th><th>Result</th></tr>" +
                "<tr><td>${LocalDate.now()}</td><td>${r["open_panna"] ?: "***"}-${r["open_digit"] ?: "*"}${r["close_digit"] ?: "*"}</td></tr>" +
                "</table></body></html>"
        }
        "get_results.php" -> ok(mapOf("results" to results.values.toList().takeLast(req.opt("limit")?.toIntOrNull() ?: 200)))
        "game_rates.php" -> ok(mapOf("rates" to rates))
        "get_used_digits.php" -> {
            val u = user(req)
            val type = req.opt("game_type") ?: "1"
            val mine = bids.filter {
                it["mobile"] == u.mobile && it["game"] == req.str("game_name") && it["type_code"] == type &&
                    it["date"] == LocalDate.now().toString()
            }
            fun digits(session: String) = mine.filter { it["session"] == session }.mapNotNull { bid ->
                @Suppress("UNCHECKED_CAST") val d = bid["digits"] as Map<String, String>
                d["${session}_digit"] ?: d["${session}_panna"]?.let { p -> (p.sumOf { it - '0' } % 10).toString() }
            }.distinct().sorted()
            ok(mapOf("open_digits" to digits("open"), "close_digits" to digits("close")))
        }
        "place_bid.php" -> placeBids(req, listOf(req))
        "place_bid_batch.php" -> placeBids(req, req["bids"].asJsonArray.map { it.asJsonObject })
        "bid_history.php" -> {
            val u = user(req)
            ok(mapOf("bids" to bids.filter { it["mobile"] == u.mobile && (req.opt("date") ?: it["date"]) == it["date"] }
                .map { it - "mobile" - "type_code" }))
        }
        "get_settings.php" -> ok(settings)
        "get_contact.php" -> ok(contact)
        "get_notifications.php" -> {
            val lastSeen = req.opt("last_seen_id")?.toIntOrNull() ?: 0
            val list = notifications.map { n ->
                mapOf("title" to n["title"].asString, "message" to n["message"].asString,
                    "created_at" to n["created_at"].asString, "is_read" to (n["id"].asInt <= lastSeen))
            }.reversed()
            ok(mapOf("notifications" to list, "max_id" to (notifications.maxOfOrNull { it["id"].asInt } ?: 0),
                "unread_count" to notifications.count { it["id"].asInt > lastSeen }))
        }
        "bank_details.php" -> {
            val u = user(req)
            when (req.str("action")) {
                "update" -> {
                    listOf("account_holder", "account_number", "ifsc", "bank_name").forEach { u.bank[it] = req.str(it) }
                    ok(u.bank, "Bank details updated")
                }
                "update_payment" -> {
                    val field = req.str("payment_field")
                    if (field !in listOf("paytm", "phonepe", "gpay")) fail("Unknown payment field")
                    else { u.bank[field] = req.str("number"); ok(u.bank, "Payment number updated") }
                }
                else -> ok(u.bank)
            }
        }
        "app_version.php" -> {
            val latest = appVersion["version_code"].asInt
            val data = appVersion.deepCopy().apply { addProperty("apk_url", baseUrl + "app-latest.apk") }
            ok(data, if (latest > (req.opt("version_code")?.toIntOrNull() ?: 0)) "Update available" else "Up to date")
        }
        else -> null
    }

    private fun placeBids(req: JsonObject, list: List<JsonObject>): Map<String, Any?> {
        val u = user(req)
        val requestId = req.opt("client_request_id")
        // A batch sent again with the same request id is answered as before, not placed twice
        if (requestId != null) seen[requestId]?.let { return it }
        val total = list.sumOf { it.str("amount").toDouble() }
        val answer = when {
            list.isEmpty() || list.any { it.str("amount").toDouble() <= 0 } -> fail("Invalid bid amount")
            total > u.balance -> fail("Insufficient balance. Available: ₹${money(u.balance)}")
            else -> {
                val now = LocalDateTime.now()
                u.balance -= total
                list.forEach { b ->
                    val code = b.str("game_type")
                    bids += mutableMapOf(
                        "mobile" to u.mobile, "type_code" to code, "game" to req.str("game_name"),
                        "game_type" to (GAME_TYPES[code] ?: code), "session" to b.str("session"),
                        "digits" to listOf("open_digit", "close_digit", "open_panna", "close_panna")
                            .mapNotNull { k -> b.opt(k)?.let { k to it } }.toMap(),
                        "amount" to money(b.str("amount").toDouble()), "status" to "Bid Placed", "winning_amount" to "0",
                        "date" to now.toLocalDate().toString(), "time" to now.format(HH_MM_A),
                        "timestamp" to System.currentTimeMillis()
                    )
                }
                move(u, "paid", "bid", "success", total, "${list.size} bid(s) on ${req.str("game_name")}", requestId)
                ok(mapOf("balance" to money(u.balance)), "${list.size} bid(s) placed successfully")
            }
        }
        if (requestId != null) seen[requestId] = answer
        return answer
    }

    private fun move(u: User, type: String, mode: String, status: String, amount: Double, remark: String, ref: String?) {
        val now = LocalDateTime.now()
        transactions += mutableMapOf<String, Any>(
            "mobile" to u.mobile, "type" to type, "mode" to mode, "status" to status, "amount" to money(amount),
            "remark" to remark, "date" to now.toLocalDate().toString(), "time" to now.toLocalTime().withNano(0).toString()
        ).also { if (ref != null) it["ref"] = ref }
    }

    private fun loginData(u: User) = mapOf("name" to u.name, "mobile" to u.mobile, "user_id" to u.id, "balance" to money(u.balance))

    private fun ok(data: Any?, message: String? = null) = mapOf("success" to true, "message" to message, "data" to data)

    private fun fail(message: String) = mapOf("success" to false, "message" to message)

    companion object {
        private val gson = Gson()
        private val stringMap = object : com.google.gson.reflect.TypeToken<MutableMap<String, String>>() {}.type
        private val HH_MM_A = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)
        private val GAME_TYPES = mapOf(
            "1" to "Single Digit", "2" to "Jodi", "3" to "Single Pana", "4" to "Double Pana",
            "5" to "Triple Pana", "6" to "Half Sangam", "7" to "Full Sangam"
        )

        /** Money as the app shows it: two decimals with thousands separators, e.g. "1,250.00". */
        fun money(v: Double): String = String.format(Locale.US, "%,.2f", v)

        /** Starts a server on a free port of 127.0.0.1. */
        fun start(): StubBackend = StubBackend(HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0))
    }
}
