// Stand-in for the app's back end, for runs and tests here (the real one can't be had). It speaks the
// app's /api/v1/ routes from in-memory state seeded by seed.json, and serves generated media:
// WAV audio, HLS playlists with MPEG-TS/H.264 segments, PNG images and uploaded avatars.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.GradientPaint
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val server = BackendServer(seedPath = args.getOrNull(1) ?: System.getProperty("backend.seed"), log = true)
    println("Back-end stand-in listening at ${server.start(port)}")
}

class Reply(val status: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = emptyMap())

class Req(
    val params: Map<String, String>, val query: Map<String, String>, val body: JsonObject,
    val origin: String, val authorization: String?, val device: String? = null,
) {
    var user: User? = null
    val me: User get() = user ?: throw ApiError(401, "You need to sign in or sign up before continuing.")
    fun p(name: String) = params.getValue(name)
    fun q(name: String) = query[name]?.takeIf { it.isNotBlank() }
    fun int(name: String, default: Int) = q(name)?.let { it.toIntOrNull() ?: throw ApiError(422, "$name must be a number") } ?: default
}

private enum class Auth { NONE, OPTIONAL, REQUIRED }

private class Route(val method: String, pattern: String, val auth: Auth, val handler: (Req) -> Reply) {
    private val parts = pattern.split('/')
    fun match(segs: List<String>): Map<String, String>? {
        if (segs.size != parts.size) return null
        val params = mutableMapOf<String, String>()
        for ((p, s) in parts.zip(segs)) when {
            p.startsWith('{') -> params[p.trim('{', '}')] = s
            p != s -> return null
        }
        return params
    }
}

class BackendServer(
    seedPath: String? = System.getProperty("backend.seed"),
    val tokenSeconds: Long = System.getProperty("backend.tokenSeconds")?.toLongOrNull() ?: 3600,
    private val mediaSeconds: Long = System.getProperty("backend.mediaSeconds")?.toLongOrNull() ?: 3600,
    private val log: Boolean = false,
) {
    val state = State(State.loadSeed(seedPath), tokenSeconds)
    private val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()
    private val cache = ConcurrentHashMap<String, ByteArray>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init {
        System.setProperty("java.awt.headless", "true")
        if (log) state.onMail = { println("mail to ${it.to}: ${it.subject}\n  ${it.body}") }
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the API base URL, ending in /api/v1/. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        http.createContext("/") { handle(it) }
        executor = Executors.newFixedThreadPool(8).also { http.executor = it }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/api/v1/"
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    // Hooks for tests: confirm a sign-up without following the e-mail link, read the outbox.
    fun confirm(email: String): Boolean = synchronized(state) { state.confirm(email) }
    fun outbox(): List<Mail> = synchronized(state) { state.outbox.toList() }

    private val routes = listOf(
        Route("POST", "login", Auth.NONE, ::login),
        Route("POST", "signup", Auth.NONE, ::signup),
        Route("PUT", "signup", Auth.REQUIRED, ::changePassword),
        Route("DELETE", "signup", Auth.REQUIRED, ::deleteAccount),
        Route("GET", "confirmation", Auth.NONE, ::confirmation),
        Route("POST", "resend-confirmation-email", Auth.NONE, ::resendConfirmation),
        Route("POST", "password", Auth.NONE, ::resetPassword),
        Route("DELETE", "logout", Auth.REQUIRED, ::logout),
        Route("POST", "refresh_tokens", Auth.NONE, ::refreshTokens),
        Route("POST", "provider/sessions", Auth.NONE, ::providerSession),
        Route("GET", "whoami", Auth.REQUIRED) { json(200, obj("data" to ownProfile(it, it.me))) },
        Route("GET", "subscriptions", Auth.NONE, ::subscriptions),
        Route("GET", "categories", Auth.NONE, ::categories),
        Route("GET", "categories/{id}/episodes", Auth.OPTIONAL, ::neighbours),
        Route("GET", "episodes", Auth.OPTIONAL, ::episodes),
        Route("GET", "episodes/{id}", Auth.OPTIONAL) { json(200, obj("data" to episodeJson(state.episode(it.p("id")), it))) },
        Route("GET", "episodes/{id}/bonus_contents/tags", Auth.OPTIONAL, ::bonusTags),
        Route("GET", "episodes/{id}/bonus_contents", Auth.OPTIONAL, ::bonusContents),
        Route("POST", "episodes/{id}/likes", Auth.REQUIRED) { likeEpisode(it, true) },
        Route("DELETE", "episodes/{id}/likes", Auth.REQUIRED) { likeEpisode(it, false) },
        Route("POST", "episodes/{id}/plays", Auth.REQUIRED) { markPlayed(it, true) },
        Route("DELETE", "episodes/{id}/plays", Auth.REQUIRED) { markPlayed(it, false) },
        Route("POST", "episodes/{id}/playbacks", Auth.REQUIRED, ::savePlayback),
        Route("GET", "episodes/{id}/media", Auth.REQUIRED, ::episodeMedia),
        Route("GET", "episodes/{id}/comments", Auth.OPTIONAL, ::episodeComments),
        Route("POST", "episodes/{id}/comments", Auth.REQUIRED) { r ->
            val e = state.episode(r.p("id"))
            json(201, obj("data" to commentJson(newComment(r, "Episode", e.id, null), r)))
        },
        Route("GET", "bonus_contents/{id}/comments", Auth.OPTIONAL) { r ->
            val b = state.bonus(r.p("id"))
            paged(state.commentsOn("BonusContent", b.id).filter { it.parentId == null }.sortedByDescending { it.id }, r, 10) { commentJson(it, r) }
        },
        Route("POST", "bonus_contents/{id}/comments", Auth.REQUIRED) { r ->
            val b = state.bonus(r.p("id"))
            json(201, obj("data" to commentJson(newComment(r, "BonusContent", b.id, null), r)))
        },
        Route("GET", "comments/{id}", Auth.OPTIONAL, ::getComment),
        Route("DELETE", "comments/{id}", Auth.REQUIRED, ::deleteComment),
        Route("POST", "comments/{id}/likes", Auth.REQUIRED) { react(it, "like", true) },
        Route("DELETE", "comments/{id}/likes", Auth.REQUIRED) { react(it, "like", false) },
        Route("POST", "comments/{id}/dislikes", Auth.REQUIRED) { react(it, "dislike", true) },
        Route("DELETE", "comments/{id}/dislikes", Auth.REQUIRED) { react(it, "dislike", false) },
        Route("GET", "comments/{id}/replies", Auth.OPTIONAL) { r -> paged(state.repliesOf(state.comment(r.p("id"))), r, 5) { commentJson(it, r) } },
        Route("POST", "comments/{id}/replies", Auth.REQUIRED, ::createReply),
        Route("POST", "comments/{id}/reports", Auth.REQUIRED) { r ->
            val c = state.comment(r.p("id"))
            if (c.userId == r.me.id) throw ApiError(422, "You cannot report your own comment")
            report(r, "Comment", c.id)
        },
        Route("PUT", "users", Auth.REQUIRED, ::updateUser),
        Route("GET", "users/purchases", Auth.REQUIRED, ::purchases),
        Route("GET", "users/subscriptions", Auth.REQUIRED, ::userSubscription),
        Route("GET", "users/{username}", Auth.OPTIONAL) { r ->
            val u = userAt(r.p("username"))
            json(200, obj("data" to profile(u, r.origin, self = u.id == r.user?.id)))
        },
        Route("GET", "users/{user_url}/comments", Auth.OPTIONAL) { r ->
            val u = visibleUser(r, r.p("user_url"))
            paged(state.comments.filter { it.userId == u.id }.sortedByDescending { it.id }, r, 10) { commentJson(it, r) }
        },
        Route("GET", "users/{user_url}/liked_episodes", Auth.OPTIONAL) { r ->
            val u = visibleUser(r, r.p("user_url"))
            val liked = state.likes.filter { it.first == u.id }.reversed().map { (_, id) -> state.episodes.first { it.id == id } }
            paged(liked, r, 10) { episodeJson(it, r) }
        },
        Route("POST", "users/{user_id}/reports", Auth.REQUIRED) { r ->
            val u = userAt(r.p("user_id"))
            if (u.id == r.me.id) throw ApiError(422, "You cannot report yourself")
            report(r, "User", u.id)
        },
        Route("POST", "attachment_presigned_urls", Auth.REQUIRED, ::presign),
    )

    // ---- HTTP plumbing ----

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.rawPath
            when {
                path.startsWith("/api/v1/") -> api(ex, path.removePrefix("/api/v1/"))
                path.startsWith("/media/") -> media(ex, path)
                path == "/uploads" && ex.requestMethod == "POST" -> upload(ex)
                path.startsWith("/uploads/") -> uploaded(path.removePrefix("/uploads/"))
                else -> throw ApiError(404, "Not found")
            }
        } catch (e: ApiError) {
            failure(e.code, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            failure(500, "Internal error: ${e.message}")
        }
        if (log) println("${ex.requestMethod} ${ex.requestURI} -> ${reply.status}")
        try {
            reply.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
            ex.responseHeaders.set("Content-Type", reply.type)
            val noBody = ex.requestMethod == "HEAD" || reply.body.isEmpty()
            ex.sendResponseHeaders(reply.status, if (noBody) -1 else reply.body.size.toLong())
            if (!noBody) ex.responseBody.write(reply.body)
        } catch (_: java.io.IOException) {
            // the client went away
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, rest: String): Reply {
        val segs = rest.trimEnd('/').split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
        val candidates = routes.filter { it.match(segs) != null }
        if (candidates.isEmpty()) throw ApiError(404, "No route for ${ex.requestMethod} /api/v1/$rest")
        val route = candidates.find { it.method == ex.requestMethod }
            ?: throw ApiError(405, "${ex.requestMethod} is not allowed on /api/v1/$rest")
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else runCatching { JsonParser.parseString(text).asJsonObject }
            .getOrElse { throw ApiError(400, "The request body is not a JSON object") }
        val device = ex.requestHeaders.getFirst("X-SNS-Device-Identifier")?.let { runCatching { String(Base64.getDecoder().decode(it)) }.getOrNull() }
        val req = Req(route.match(segs)!!, query(ex.requestURI.rawQuery), body, origin(ex), ex.requestHeaders.getFirst("Authorization"), device)
        return synchronized(state) {
            if (route.auth != Auth.NONE) req.user = state.authenticate(req.authorization)
            if (route.auth == Auth.REQUIRED) req.me
            route.handler(req)
        }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }

    private fun origin(ex: HttpExchange) = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}")

    private fun json(status: Int, body: JsonElement, headers: Map<String, String> = emptyMap()) =
        Reply(status, gson.toJson(body).toByteArray(), "application/json; charset=utf-8", headers)

    private fun failure(code: Int, message: String) = json(code, obj("status" to obj("error" to true, "code" to code, "message" to message)))

    private fun message(status: Int, text: String, data: JsonElement? = null) = json(status, obj("message" to text, "data" to data))

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, el(v)) } }

    private fun el(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Iterable<*> -> JsonArray().apply { v.forEach { add(el(it)) } }
        else -> gson.toJsonTree(v)
    }

    private fun JsonObject.child(name: String) = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
    private fun JsonObject.str(vararg names: String) =
        names.firstNotNullOfOrNull { n -> get(n)?.takeIf { it.isJsonPrimitive }?.asString }
    private fun JsonObject.bool(vararg names: String) = names.firstNotNullOfOrNull { n -> get(n)?.let { boolOf(it, n) } }

    private fun boolOf(v: JsonElement, name: String): Boolean =
        if (v.isJsonPrimitive && (v.asJsonPrimitive.isBoolean || v.asString in setOf("true", "false"))) v.asString.toBoolean()
        else throw ApiError(422, "$name must be true or false")

    private fun <T> paged(items: List<T>, r: Req, perPage: Int, render: (T) -> JsonElement): Reply {
        val per = r.int("per_page", perPage).coerceIn(1, 100)
        val page = r.int("page", 1).coerceAtLeast(1)
        val more = page * per < items.size
        return json(200, obj(
            "data" to items.drop((page - 1) * per).take(per).map(render),
            "meta" to obj("current_page" to page, "per_page" to per, "total_count" to items.size,
                "next_page" to (if (more) page + 1 else null), "previous_page" to (if (page > 1) page - 1 else null), "has_more" to more),
        ))
    }

    // ---- accounts and sessions ----

    private fun login(r: Req): Reply {
        val u = r.body.child("user") ?: r.body
        val user = state.userByEmail(u.str("email").orEmpty())
        val password = u.str("password").orEmpty()
        if (user == null || password.isEmpty() || user.password != password) throw ApiError(401, "Invalid email or password.")
        if (!user.confirmed) throw ApiError(403, "You have to confirm your email address before continuing.")
        return signedIn(r, user)
    }

    private fun signedIn(r: Req, user: User): Reply {
        val (access, refresh) = state.issue(user)
        return json(200, obj("data" to ownProfile(r, user)),
            mapOf("Authorization" to "Bearer $access", "Refresh-Token" to refresh))
    }

    /** The signed-in user's own profile, naming the account whose purchase holds this device's subscription. */
    private fun ownProfile(r: Req, user: User): JsonObject {
        val holder = state.subscriptionHolder(user, r.device)?.let { obj("id" to it.id, "email" to it.email, "provider_names" to it.providers.toList()) }
        return profile(user, r.origin, self = true).apply { add("subscription_holder", el(holder)) }
    }

    private fun signup(r: Req): Reply {
        val u = r.body.child("user") ?: throw ApiError(422, "user is required")
        val first = u.str("first_name", "firstName")?.trim().orEmpty()
        val last = u.str("last_name", "lastName")?.trim().orEmpty()
        val email = u.str("email")?.trim()?.lowercase().orEmpty()
        val password = u.str("password").orEmpty()
        val errors = buildList {
            if (first.isEmpty()) add("First name can't be blank")
            if (last.isEmpty()) add("Last name can't be blank")
            if (!EMAIL.matches(email)) add("Email is invalid") else if (state.userByEmail(email) != null) add("Email has already been taken")
            passwordProblem(password)?.let { add(it) }
        }
        if (errors.isNotEmpty()) throw ApiError(422, errors.joinToString(", "))
        val user = state.createUser(email, password, first, last, confirmed = false)
        state.sendConfirmation(user, r.origin)
        return message(201, "A message with a confirmation link has been sent to your email address. " +
            "Please follow the link to activate your account.", profile(user, r.origin, self = true))
    }

    private fun passwordProblem(p: String) = when {
        p.length < 8 -> "Password is too short (minimum is 8 characters)"
        p.length > 128 -> "Password is too long (maximum is 128 characters)"
        else -> null
    }

    private fun confirmation(r: Req): Reply {
        val token = r.q("confirmation_token") ?: throw ApiError(422, "Confirmation token can't be blank")
        val user = state.users.find { it.confirmationToken == token } ?: throw ApiError(422, "Confirmation token is invalid")
        state.confirm(user.email)
        return signedIn(r, user)
    }

    private fun resendConfirmation(r: Req): Reply {
        val user = state.userByEmail((r.body.child("user") ?: r.body).str("email").orEmpty()) ?: throw ApiError(422, "Email not found")
        if (user.confirmed) throw ApiError(422, "Email was already confirmed, please try signing in")
        state.sendConfirmation(user, r.origin)
        return message(200, "You will receive an email with instructions for how to confirm your email address in a few minutes.")
    }

    private fun resetPassword(r: Req): Reply {
        val user = state.userByEmail((r.body.child("user") ?: r.body).str("email").orEmpty()) ?: throw ApiError(422, "Email not found")
        val token = UUID.randomUUID().toString().replace("-", "")
        state.mail(user.email, "reset_password", "Reset password instructions",
            "Someone asked to reset your password: ${r.origin}/password/edit?reset_password_token=$token", token)
        return message(200, "You will receive an email with instructions on how to reset your password in a few minutes.")
    }

    private fun changePassword(r: Req): Reply {
        val u = r.body.child("user") ?: throw ApiError(422, "user is required")
        val me = r.me
        val new = u.str("password").orEmpty()
        val confirmation = u.str("confirm_password", "confirmPassword", "password_confirmation")
        if (u.str("old_password", "oldPassword", "current_password") != me.password) throw ApiError(422, "Current password is invalid")
        passwordProblem(new)?.let { throw ApiError(422, it) }
        if (confirmation != null && confirmation != new) throw ApiError(422, "Password confirmation doesn't match Password")
        me.password = new
        return message(200, "Your password has been changed successfully.", profile(me, r.origin, self = true))
    }

    private fun deleteAccount(r: Req): Reply {
        if (r.body.child("user")?.bool("permanent_delete", "permanentDelete") != true)
            throw ApiError(422, "permanent_delete must be true to delete the account")
        state.deleteUser(r.me)
        return message(200, "Your account has been deleted.")
    }

    private fun logout(r: Req): Reply {
        state.revoke(r.authorization)
        return message(200, "Signed out successfully.")
    }

    private fun refreshTokens(r: Req): Reply {
        val (access, refresh) = state.refresh(r.authorization, r.body.str("refresh_token", "refreshToken"))
        return json(200, obj("data" to obj("access_token" to access, "refresh_token" to refresh)),
            mapOf("Authorization" to "Bearer $access", "Refresh-Token" to refresh))
    }

    /** Provider tokens are "<provider>:<email>", as handed out by the Google and Facebook sign-in stand-ins. */
    private fun providerSession(r: Req): Reply {
        val p = r.body.child("provider") ?: throw ApiError(422, "provider is required")
        val type = p.str("type").orEmpty().lowercase()
        if (type !in setOf("google", "facebook")) throw ApiError(422, "Unsupported provider '$type'")
        val token = p.str("token").orEmpty()
        val email = token.removePrefix("$type:").trim().lowercase()
        if (!token.startsWith("$type:") || !EMAIL.matches(email)) throw ApiError(401, "Invalid $type token")
        val user = state.userByEmail(email) ?: state.createUser(email, UUID.randomUUID().toString(),
            email.substringBefore('@').replaceFirstChar { it.uppercase() }, type.replaceFirstChar { it.uppercase() }, confirmed = true)
        user.providers += type
        user.confirmed = true
        return signedIn(r, user)
    }

    // ---- users ----

    private fun userAt(handle: String) = state.userByHandle(handle) ?: throw ApiError(404, "User not found")

    private fun visibleUser(r: Req, handle: String): User {
        val u = userAt(handle)
        if (!u.publicProfile && u.id != r.user?.id) throw ApiError(403, "This profile is private")
        return u
    }

    private fun tierJson(t: Tier) = obj("id" to t.id, "name" to t.name, "priority" to t.priority, "description" to t.description)

    private fun profile(u: User, origin: String, self: Boolean): JsonObject {
        val active = state.activePurchase(u)
        val json = obj(
            "id" to u.id, "first_name" to u.firstName, "last_name" to u.lastName, "username" to u.username, "url" to u.username,
            "avatar_url" to (u.avatarKey?.let { "$origin/uploads/$it" } ?: ""), "public_profile" to u.publicProfile,
            "tier" to tierJson(state.tierOf(u)), "had_subscribed" to state.purchases.any { it.userId == u.id },
            "likes_count" to state.likes.count { it.first == u.id },
            "comments_count" to state.comments.count { it.userId == u.id },
            "member_rating" to state.reactions.count { r -> r.kind == "like" && state.comments.any { it.id == r.commentId && it.userId == u.id } },
        )
        if (!self) return json
        fun settings(defs: List<NotificationDef>) = defs.map {
            obj("attribute_name" to it.attributeName, "label" to it.label, "description" to it.description, "value" to u.notifications[it.attributeName])
        }
        return json.apply {
            add("email", el(u.email))
            add("avatar", el(u.avatarKey ?: ""))
            add("confirmed", el(u.confirmed))
            add("provider_names", el(u.providers.toList()))
            add("paid_subscription_since", el(active?.createdAt?.toString()))
            add("subscription_expires_on", el(active?.expiresOn?.toString()))
            add("last_played_audio_episode_id", el(u.lastAudioEpisodeId ?: 0))
            add("last_played_video_episode_id", el(u.lastVideoEpisodeId ?: 0))
            add("email_notification_settings", el(settings(state.emailDefs)))
            add("push_notification_settings", el(settings(state.pushDefs)))
        }
    }

    private fun updateUser(r: Req): Reply {
        val me = r.me
        val unknown = r.body.keySet() - setOf("user", "avatar", "public_profile") - me.notifications.keys
        if (unknown.isNotEmpty()) throw ApiError(422, "Unknown attribute(s): ${unknown.joinToString()}")
        val u = r.body.child("user") ?: JsonObject()
        val first = u.str("first_name", "firstName")?.trim()?.takeIf { it.isNotEmpty() }
        val last = u.str("last_name", "lastName")?.trim()?.takeIf { it.isNotEmpty() }
        val username = u.str("username")?.trim()?.takeIf { it.isNotEmpty() && it != me.username }
        val email = u.str("email")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() && it != me.email }
        val avatar = r.body.str("avatar")
        val public = r.body.get("public_profile")?.let { boolOf(it, "public_profile") }
        val switches = me.notifications.keys.filter { r.body.has(it) }.associateWith { boolOf(r.body[it], it) }

        if (username != null && !USERNAME.matches(username)) throw ApiError(422, "Username may only use letters, digits, '.' and '_' (3 to 30)")
        if (username != null && state.users.any { it !== me && it.username.equals(username, true) }) throw ApiError(422, "Username has already been taken")
        if (email != null && !EMAIL.matches(email)) throw ApiError(422, "Email is invalid")
        if (email != null && state.userByEmail(email) != null) throw ApiError(422, "Email has already been taken")
        if (avatar != null && state.uploads[avatar]?.userId != me.id) throw ApiError(422, "No uploaded avatar with key '$avatar'")

        first?.let { me.firstName = it }
        last?.let { me.lastName = it }
        username?.let { me.username = it }
        avatar?.let { me.avatarKey = it }
        public?.let { me.publicProfile = it }
        me.notifications.putAll(switches)
        if (email != null) {
            // Like a reconfirmable account: the new address must be confirmed before the next sign-in.
            me.email = email
            me.confirmed = false
            state.sessions.removeAll { it.userId == me.id }
            state.sendConfirmation(me, r.origin)
            return message(200, "Your email has been changed. Confirm the new address to sign in again.", profile(me, r.origin, self = true))
        }
        return message(200, "Your profile has been updated.", profile(me, r.origin, self = true))
    }

    private fun report(r: Req, type: String, targetId: Int): Reply {
        val body = r.body.child("report") ?: throw ApiError(422, "report is required")
        val reason = body.str("reason")?.trim().orEmpty()
        if (reason.isEmpty()) throw ApiError(422, "Reason can't be blank")
        if (state.reports.any { it.reporterId == r.me.id && it.targetType == type && it.targetId == targetId })
            throw ApiError(422, "You have already reported this ${type.lowercase()}")
        val report = Report(state.newId(), r.me.id, type, targetId, reason, body.str("description").orEmpty())
        state.reports += report
        return json(201, obj("message" to "Thanks, your report was received.", "data" to obj("id" to report.id, "type" to "report",
            "attributes" to obj("reason" to reason, "description" to report.description, "reportable_type" to type, "reportable_id" to targetId))))
    }

    /**
     * Unlike an S3 presigned POST, the credential field here has a fixed format. The signature is
     * state.hmac over the Base64 policy, not an AWS Signature Version 4 value computed with a
     * signing key derived from date, region and service. A client only has to send the fields back
     * unchanged.
     */
    private fun presign(r: Req): Reply {
        val a = r.body.child("attachment_presigned_url") ?: throw ApiError(422, "attachment_presigned_url is required")
        val name = a.str("attachment_key")?.substringAfterLast('/')?.trim()?.takeIf { it.isNotEmpty() }
            ?: throw ApiError(422, "attachment_key can't be blank")
        if ((a.str("attachment_type") ?: "avatars") != "avatars") throw ApiError(422, "Unsupported attachment_type")
        val id = UUID.randomUUID().toString()
        val key = "avatars/${r.me.id}/$id/$name"
        val now = Instant.now()
        val expires = now.plusSeconds(900)
        val policy = Base64.getEncoder().encodeToString(gson.toJson(obj("expiration" to expires.toString(),
            "conditions" to listOf(obj("key" to key), obj("success_action_status" to "201"), listOf("content-length-range", 0, MAX_UPLOAD))))
            .toByteArray())
        val signature = state.hmac(policy)
        state.presigns[key] = Presign(key, r.me.id, signature, expires.epochSecond)
        val stamp = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC).format(now)
        return json(201, obj("data" to obj("id" to id, "attachment_url" to "${r.origin}/uploads", "attachment_key" to key,
            "success_action_status" to "201", "x_amz_credential" to "STUB/${stamp.take(8)}/local/s3/aws4_request",
            "x_amz_algorithm" to "AWS4-HMAC-SHA256", "x_amz_date" to stamp, "x_amz_signature" to signature, "policy" to policy)))
    }

    private class Part(val bytes: ByteArray, val type: String?) {
        val text get() = String(bytes)
    }

    /** The presigned POST: a multipart form with key, the signature fields and the file. */
    private fun upload(ex: HttpExchange): Reply {
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(ex.requestHeaders.getFirst("Content-Type").orEmpty())
            ?.groupValues?.get(1) ?: throw ApiError(400, "Expected multipart/form-data")
        val parts = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1).split("--$boundary").drop(1).mapNotNull { chunk ->
            val end = chunk.indexOf("\r\n\r\n")
            if (end < 0) return@mapNotNull null
            val head = chunk.substring(0, end)
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val type = Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1)
            name to Part(chunk.substring(end + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1), type)
        }.toMap()
        val key = parts["key"]?.text ?: throw ApiError(400, "key is required")
        val file = parts["file"] ?: throw ApiError(400, "file is required")
        synchronized(state) {
            val presign = state.presigns[key] ?: throw ApiError(403, "No presigned upload for this key")
            // S3 checks the signature against the policy field sent in the form and enforces that
            // policy's conditions. This stub never reads the submitted policy. It compares
            // x-amz-signature with the stored string, uses its own 900-second expiry, and enforces
            // size only through MAX_UPLOAD.
            if (presign.signature != parts["x-amz-signature"]?.text || presign.expires < Instant.now().epochSecond)
                throw ApiError(403, "Signature does not match or has expired")
            if (file.bytes.size > MAX_UPLOAD) throw ApiError(400, "File too large")
            state.uploads[key] = Upload(key, presign.userId, file.type ?: "application/octet-stream", file.bytes)
            // Removing the entry makes each presigned key usable once, whereas S3 accepts further
            // uploads with the same policy until it expires.
            state.presigns.remove(key)
        }
        val status = parts["success_action_status"]?.text?.toIntOrNull() ?: 204
        // S3 sends an empty body for 200 or 204, and for 201 an XML document that also holds
        // Bucket and ETag. This stub sends Location and Key as XML for every status, although it
        // does default to 204 as S3 does.
        return Reply(status, "<PostResponse><Location>${origin(ex)}/uploads/$key</Location><Key>$key</Key></PostResponse>".toByteArray(), "application/xml")
    }

    private fun uploaded(key: String): Reply {
        val up = synchronized(state) { state.uploads[URLDecoder.decode(key, Charsets.UTF_8)] } ?: throw ApiError(404, "No such upload")
        return Reply(200, up.bytes, up.contentType)
    }

    // ---- subscriptions and purchases ----

    private fun money(cents: Int) = "$%d.%02d".format(cents / 100, cents % 100)

    private fun subscriptions(r: Req): Reply {
        fun product(p: Product) = obj("id" to p.id, "type" to "subscription_product", "attributes" to obj(
            "name" to p.name, "description" to p.description, "interval" to p.interval, "price" to p.price,
            "formatted_price" to money(p.price), "tags" to p.tags.orEmpty(), "tier" to tierJson(state.tier(p.tierId)),
            "best_deal" to obj("best_deal" to p.bestDeal, "save" to p.save), "details" to p.details.orEmpty()))
        return json(200, obj("data" to obj(
            "monthly" to state.products.filter { it.interval == "month" }.map(::product),
            "yearly" to state.products.filter { it.interval == "year" }.map(::product))))
    }

    private fun userSubscription(r: Req): Reply {
        val p = state.activePurchase(r.me)
        val product = p?.let { state.product(it.productId) }
        // With no subscription the back end refuses, as the app reads it (ProfileViewModel's "Record invalid").
        if (p == null || product == null) throw ApiError(422, "Record invalid")
        val data = obj("payment_processor" to p.processor, "name" to product.name, "description" to product.description,
            "interval" to product.interval, "legacy" to false, "subscription_canceled_at" to null, "hasSubscriptionActive" to true,
            "subscription_expires_on" to p.expiresOn.toString(), "tier" to tierJson(state.tier(product.tierId)),
            "details" to product.details.orEmpty(), "formatted_price" to money(product.price))
        return json(200, obj("data" to data))
    }

    private fun purchases(r: Req): Reply = paged(state.purchases.filter { it.userId == r.me.id }.sortedByDescending { it.createdAt }, r, 10) { p ->
        val product = state.product(p.productId)!!
        obj("id" to p.id.toString(), "type" to "purchase", "attributes" to obj(
            "id" to p.id, "status" to p.status, "payment_processor" to p.processor, "quantity" to 1, "price" to product.price / 100.0,
            "formatted_price" to money(product.price), "created_at" to p.createdAt.toString(), "updated_at" to p.createdAt.toString(),
            "subscribed_on" to p.createdAt.toString(), "expires_on" to p.expiresOn.toString(), "is_free_trial_subscription" to p.freeTrial,
            "product" to obj("type" to "subscription", "name" to "${product.name} (${product.interval}ly)", "tier" to tierJson(state.tier(product.tierId)))))
    }

    // ---- catalog ----

    private fun categories(r: Req): Reply {
        val featured = r.q("featured")?.let { boolOf(JsonPrimitive(it), "featured") }
        val mediaType = r.q("media_type")
        val list = state.categories.filter { (mediaType == null || it.mediaType == mediaType) && (featured == null || it.featured == featured) }
        return paged(list, r, 10) { c ->
            obj("id" to c.id.toString(), "type" to "category", "attributes" to obj(
                "name" to c.name, "description" to c.description, "position" to c.position, "slug" to c.slug, "media_type" to c.mediaType,
                "featured" to c.featured, "meta_title" to c.name, "meta_description" to c.description, "active" to true,
                "seasons" to c.seasons.orEmpty().map(::seasonJson)),
                "links" to obj("thumbnail_url" to image(r.origin, "category", c.id)))
        }
    }

    private fun seasonJson(s: Season) = obj("id" to s.id, "name" to s.name, "description" to s.description, "position" to s.position, "active" to true)

    private fun published() = state.episodes.filter { !it.published.isAfter(Instant.now()) }

    private fun episodes(r: Req): Reply {
        val category = r.q("category")?.let { state.category(it) ?: throw ApiError(404, "Category not found") }
        val featured = r.q("featured")?.let { boolOf(JsonPrimitive(it), "featured") }
        val text = r.q("q")?.trim()
        val list = published().filter { e ->
            (category == null || e.categoryId == category.id) &&
                (r.q("season") == null || e.seasonId?.toString() == r.q("season")) &&
                (r.q("media_type") == null || e.mediaType == r.q("media_type")) &&
                (featured == null || e.featured == featured) &&
                (text.isNullOrEmpty() || e.title.contains(text, true) || e.synopsis.contains(text, true))
        }
        val order: Comparator<Episode> = when (val sortBy = r.q("sort_by") ?: "display_published_at") {
            "display_published_at", "published_at" -> compareBy { it.published }
            "likes_count" -> compareBy { state.likesOf(it) }
            "views_count" -> compareBy { state.viewsOf(it) }
            "comments_count" -> compareBy { state.commentsOn("Episode", it.id).size }
            "title" -> compareBy { it.title.lowercase() }
            else -> throw ApiError(422, "Unknown sort_by '$sortBy'")
        }
        val sorted = list.sortedWith(order.thenBy { it.id })
        val directed = when (r.q("sort_direction") ?: "desc") {
            "desc" -> sorted.reversed()
            "asc" -> sorted
            else -> throw ApiError(422, "sort_direction must be asc or desc")
        }
        return paged(directed, r, 10) { episodeJson(it, r) }
    }

    /** categories/{id}/episodes: with after=<episode id> the next ones, with before=<episode id> the previous ones. */
    private fun neighbours(r: Req): Reply {
        val c = state.category(r.p("id")) ?: throw ApiError(404, "Category not found")
        val inCategory = published().filter { it.categoryId == c.id }
        val per = r.int("per_page", 10).coerceIn(1, 100)
        fun at(id: String) = inCategory.indexOfFirst { it.id.toString() == id }
            .also { if (it < 0) throw ApiError(404, "Episode $id is not in category ${c.id}") }
        val after = r.q("after")
        val before = r.q("before")
        val picked = when {
            after != null -> inCategory.drop(at(after) + 1).take(per)
            before != null -> inCategory.take(at(before)).reversed().take(per)
            else -> inCategory.reversed().take(per)
        }
        val positions = picked.map { inCategory.indexOf(it) }
        val first = positions.minOrNull()
        val last = positions.maxOrNull()
        val hasMore = if (after != null) last != null && last < inCategory.size - 1 else first != null && first > 0
        return json(200, obj("data" to picked.map { episodeJson(it, r) }, "meta" to obj(
            "total_count" to inCategory.size, "has_more" to hasMore,
            "before" to (first != null && first > 0), "after" to (last != null && last < inCategory.size - 1))))
    }

    private fun episodeJson(e: Episode, r: Req): JsonObject {
        val user = r.user
        val access = state.hasAccess(user, e)
        val tier = state.tier(e.tierId)
        val category = state.categories.first { it.id == e.categoryId }
        val progress = state.progressOf(user, e)
        val audio = e.mediaType == "audio"
        val links = obj(
            "trailer_url" to if (audio) audioUrl(r.origin, "episode", e.id, "trailer") else videoUrl(r.origin, "episode", e.id, trailer = true),
            "media_url" to if (!access) null else if (audio) audioUrl(r.origin, "episode", e.id, "hq") else videoUrl(r.origin, "episode", e.id),
            "media_lq_url" to if (!audio) null else audioUrl(r.origin, "episode", e.id, if (access) "lq" else "trailer"),
            "thumbnail_url" to image(r.origin, "episode", e.id),
        )
        return obj("id" to e.id.toString(), "type" to "episode", "links" to links, "attributes" to obj(
            "title" to e.title, "synopsis" to e.synopsis, "media_references" to e.mediaReferences, "media_type" to e.mediaType,
            "views_count" to state.viewsOf(e), "likes_count" to state.likesOf(e), "dislikes_count" to e.dislikes,
            "comments_count" to state.commentsOn("Episode", e.id).size, "meta_title" to e.title, "meta_description" to e.synopsis,
            "category" to obj("id" to category.id, "name" to category.name, "description" to category.description,
                "position" to category.position, "imageUrl" to image(r.origin, "category", category.id),
                "meta_title" to category.name, "meta_description" to category.description, "active" to true),
            "season" to category.seasons.orEmpty().find { it.id == e.seasonId }?.let(::seasonJson),
            "media_metadata" to obj("duration" to e.duration), "trailer_metadata" to obj("duration" to e.trailerDuration),
            "published_at" to e.publishedAt, "has_access" to access, "has_premium_access" to (access && state.tierOf(user).priority > 0),
            "bonus_contents_count" to state.bonuses.count { it.episodeId == e.id },
            "seen" to (progress != null), "liked" to (user != null && (user.id to e.id) in state.likes),
            "played" to (progress?.played == true), "start_at" to (progress?.lastSecond ?: 0L),
            "tier" to tierJson(tier), "tiers" to state.tiers.filter { it.priority >= tier.priority }.map(::tierJson),
            "content_warnings_with_description" to e.contentWarnings.orEmpty().map { obj("name" to it.name, "description" to it.description) },
        ))
    }

    private fun bonusContents(r: Req): Reply {
        val e = state.episode(r.p("id"))
        val access = state.hasAccess(r.user, e)
        val tags = r.q("tags")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        val list = state.bonuses.filter { it.episodeId == e.id && (tags.isEmpty() || it.tags.orEmpty().any { t -> t in tags }) }
        return paged(list, r, 10) { b ->
            val media = when (b.mediaType) {
                "image" -> image(r.origin, "bonus", b.id, b.width, b.height)
                "audio" -> audioUrl(r.origin, "bonus", b.id, "hq")
                else -> videoUrl(r.origin, "bonus", b.id)
            }
            obj("id" to b.id, "type" to "bonus_content", "attributes" to obj(
                "media_type" to b.mediaType, "media_url" to if (access) media else null, "thumbnail_url" to image(r.origin, "bonus", b.id),
                "description" to b.description, "title" to b.title, "comments_count" to state.commentsOn("BonusContent", b.id).size,
                "media_metadata" to obj("identified" to true, "width" to b.width, "height" to b.height, "duration" to b.duration),
                "tags" to b.tags.orEmpty()))
        }
    }

    private fun bonusTags(r: Req): Reply {
        val e = state.episode(r.p("id"))
        return json(200, obj("data" to state.bonuses.filter { it.episodeId == e.id }.flatMap { it.tags.orEmpty() }.distinct().sorted()))
    }

    private fun likeEpisode(r: Req, like: Boolean): Reply {
        val e = state.episode(r.p("id"))
        val key = r.me.id to e.id
        val changed = if (like) key !in state.likes && state.likes.add(key) else state.likes.remove(key)
        val text = when {
            like && changed -> "Episode liked"
            like -> "Episode was already liked"
            changed -> "Episode like removed"
            else -> "Episode was not liked"
        }
        return json(if (like && changed) 201 else 200, obj("message" to text, "data" to episodeJson(e, r)))
    }

    private fun remember(user: User, e: Episode) {
        if (e.mediaType == "audio") user.lastAudioEpisodeId = e.id else user.lastVideoEpisodeId = e.id
    }

    private fun markPlayed(r: Req, played: Boolean): Reply {
        val e = state.episode(r.p("id"))
        if (played) {
            state.progress.getOrPut(r.me.id to e.id) { Progress() }.played = true
            remember(r.me, e)
        } else {
            state.progress[r.me.id to e.id]?.apply { this.played = false; lastSecond = 0 }
        }
        return json(if (played) 201 else 200, obj("message" to if (played) "Episode marked as played" else "Episode marked as unplayed",
            "data" to episodeJson(e, r)))
    }

    private fun savePlayback(r: Req): Reply {
        val e = state.episode(r.p("id"))
        val second = r.body.child("playback")?.get("last_second_played")
            ?.let { runCatching { it.asLong }.getOrNull() ?: throw ApiError(422, "last_second_played must be a number") }
            ?: throw ApiError(422, "playback.last_second_played is required")
        if (second < 0) throw ApiError(422, "last_second_played must not be negative")
        val progress = state.progress.getOrPut(r.me.id to e.id) { Progress() }
        progress.lastSecond = minOf(second, e.duration.toLong())
        remember(r.me, e)
        return json(201, obj("data" to obj("id" to "${r.me.id}-${e.id}", "type" to "playback", "attributes" to obj(
            "episode_id" to e.id, "last_second_played" to progress.lastSecond, "played" to progress.played))))
    }

    private fun episodeMedia(r: Req): Reply {
        val e = state.episode(r.p("id"))
        if (!state.hasAccess(r.me, e)) throw ApiError(403, "Your plan does not include this episode")
        val url = if (e.mediaType == "audio") audioUrl(r.origin, "episode", e.id, "hq")
        else signed(r.origin, "/media/video/episode/${e.id}/${Media.VARIANTS.last().second}p.ts")
        return json(200, obj("data" to obj("id" to e.id.toString(), "type" to "media", "attributes" to obj("media_url" to url))))
    }

    // ---- comments ----

    private fun newComment(r: Req, type: String, targetId: Int, parentId: Int?): Comment {
        val body = r.body.child("comment") ?: r.body
        val content = body.str("content")?.trim().orEmpty()
        if (content.isEmpty()) throw ApiError(422, "Content can't be blank")
        if (content.length > 2000) throw ApiError(422, "Content is too long (maximum is 2000 characters)")
        val mentions = JsonArray()
        body.get("mentions")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { m ->
            val o = m.takeIf { it.isJsonObject }?.asJsonObject ?: throw ApiError(422, "Each mention must be an object")
            val user = listOfNotNull(o.str("user_id"), o.str("username")).firstNotNullOfOrNull { state.userByHandle(it) }
                ?: throw ApiError(422, "Mentioned user not found")
            val start = o.str("start")?.toIntOrNull() ?: -1
            val end = o.str("end")?.toIntOrNull() ?: -1
            if (start < 0 || end < start || end > content.length) throw ApiError(422, "Mention range $start..$end is outside the content")
            mentions.add(obj("start" to start, "end" to end, "user_id" to user.id.toString(), "url" to user.username, "username" to user.username))
        }
        return Comment(state.newId(), r.me.id, type, targetId, parentId, content, mentions, Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS)).also { state.comments += it }
    }

    private fun createReply(r: Req): Reply {
        val target = state.comment(r.p("id"))
        val parent = target.parentId?.let { id -> state.comments.first { it.id == id } } ?: target
        return json(201, obj("data" to commentJson(newComment(r, parent.targetType, parent.targetId, parent.id), r)))
    }

    private fun episodeComments(r: Req): Reply {
        val e = state.episode(r.p("id"))
        val top = state.commentsOn("Episode", e.id).filter { it.parentId == null }
        fun count(c: Comment, kind: String) = state.reactions.count { it.commentId == c.id && it.kind == kind }
        val sorted = when (val sortBy = r.q("sort_by") ?: "newest") {
            "newest" -> top.sortedByDescending { it.id }
            "oldest" -> top.sortedBy { it.id }
            "popularity" -> top.sortedWith(compareByDescending<Comment> { count(it, "like") - count(it, "dislike") }.thenByDescending { it.id })
            "tier" -> top.sortedWith(compareByDescending<Comment> { state.tierOf(state.user(it.userId)).priority }.thenByDescending { it.id })
            else -> throw ApiError(422, "Unknown sort_by '$sortBy' (tier, newest, oldest, popularity)")
        }
        return paged(sorted, r, 10) { commentJson(it, r) }
    }

    private fun getComment(r: Req): Reply {
        val c = state.comment(r.p("id"))
        val replyId = r.q("reply_id")?.let { it.toIntOrNull() ?: throw ApiError(404, "Reply not found") }
        val reactId = r.q("comment_react_id")?.let { id -> id.toIntOrNull()?.takeIf { n -> state.reactions.any { it.id == n } } ?: throw ApiError(404, "Reaction not found") }
        return json(200, obj("data" to commentJson(c, r, replyId, reactId)))
    }

    private fun deleteComment(r: Req): Reply {
        val c = state.comment(r.p("id"))
        if (c.userId != r.me.id) throw ApiError(403, "You can only delete your own comments")
        state.comments.removeAll { it.id == c.id || it.parentId == c.id }
        state.reactions.removeAll { rc -> state.comments.none { it.id == rc.commentId } }
        return message(200, "Comment deleted")
    }

    private fun react(r: Req, kind: String, add: Boolean): Reply {
        val c = state.comment(r.p("id"))
        val mine = state.reactions.find { it.commentId == c.id && it.userId == r.me.id }
        val (status, text) = when {
            add && mine?.kind == kind -> 200 to "Comment already ${kind}d"
            add -> {
                mine?.let { state.reactions.remove(it) }
                state.reactions += Reaction(state.newId(), c.id, r.me.id, kind)
                201 to "Comment ${kind}d"
            }
            mine?.kind == kind -> {
                state.reactions.remove(mine)
                200 to "Comment $kind removed"
            }
            else -> 200 to "Comment was not ${kind}d"
        }
        return json(status, obj("message" to text, "data" to commentJson(c, r)))
    }

    private fun commentJson(c: Comment, r: Req, replyId: Int? = null, reactId: Int? = null): JsonObject {
        val reactions = state.reactions.filter { it.commentId == c.id }
        val mine = r.user?.let { me -> reactions.find { it.userId == me.id } }
        val replies = if (c.parentId == null) state.repliesOf(c) else emptyList()
        val first = if (replyId != null) replies.find { it.id == replyId } ?: throw ApiError(404, "Reply not found") else replies.firstOrNull()
        val react = reactions.find { it.id == reactId }
        return obj("id" to c.id, "type" to "comment", "attributes" to obj(
            "commentable" to commentable(c, r.origin), "content" to c.content,
            "likes_count" to reactions.count { it.kind == "like" }, "dislikes_count" to reactions.count { it.kind == "dislike" },
            "replies_count" to replies.size, "created_at" to c.createdAt.toString(),
            "user" to state.user(c.userId)?.let { profile(it, r.origin, self = false) }, "deleted" to false,
            "first_reply" to first?.let { commentJson(it, r, reactId = reactId) },
            "comment_react" to react?.let { rc -> obj("user_id" to rc.userId.toString(), "username" to state.user(rc.userId)?.username, "reaction" to rc.kind) },
            "liked" to (mine?.kind == "like"), "disliked" to (mine?.kind == "dislike"), "mentions" to c.mentions,
            "parent_id" to c.parentId))
    }

    private fun commentable(c: Comment, origin: String): JsonObject {
        val bonus = if (c.targetType == "BonusContent") state.bonuses.first { it.id == c.targetId } else null
        val e = state.episodes.first { it.id == (bonus?.episodeId ?: c.targetId) }
        return obj("id" to c.targetId, "type" to c.targetType, "title" to (bonus?.title ?: e.title), "episode_id" to e.id,
            "episode_slug" to e.title.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-'), "episode_media_type" to e.mediaType,
            "thumbnail_url" to image(origin, if (bonus != null) "bonus" else "episode", c.targetId))
    }

    // ---- media: signed URLs like a CDN's, content generated on request ----

    private fun canonical(path: String, params: Map<String, String>) =
        path + "?" + params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }

    private fun signed(origin: String, path: String, params: Map<String, String> = emptyMap()): String {
        val all = params + ("Expires" to (Instant.now().epochSecond + mediaSeconds).toString())
        val query = (all + ("Signature" to state.hmac(canonical(path, all)).take(32))).entries.joinToString("&") { "${it.key}=${it.value}" }
        return "$origin$path?$query"
    }

    private fun audioUrl(origin: String, kind: String, id: Int, quality: String) = signed(origin, "/media/audio/$kind/$id.wav", mapOf("q" to quality))
    private fun videoUrl(origin: String, kind: String, id: Int, trailer: Boolean = false) =
        signed(origin, "/media/video/$kind/$id/master.m3u8", if (trailer) mapOf("trailer" to "1") else emptyMap())
    private fun image(origin: String, kind: String, id: Int, w: Int = 0, h: Int = 0) =
        "$origin/media/images/$kind/$id.png" + if (w > 0 && h > 0) "?w=$w&h=$h" else ""

    private fun durationOf(kind: String, id: Int, trailer: Boolean): Int = when (kind) {
        "episode" -> state.episodes.find { it.id == id }?.let { if (trailer) it.trailerDuration else it.duration }
        "bonus" -> state.bonuses.find { it.id == id }?.duration
        else -> null
    }?.coerceIn(1, 600) ?: throw ApiError(404, "No such media")

    private fun media(ex: HttpExchange, path: String): Reply {
        val parts = path.removePrefix("/media/").split('/')
        val q = query(ex.requestURI.rawQuery)
        if (parts[0] == "images" && parts.size == 3) {
            val id = parts[2].removeSuffix(".png").toIntOrNull() ?: throw ApiError(404, "No such image")
            val w = q["w"]?.toIntOrNull()?.coerceIn(16, 1600) ?: if (parts[1] == "category") 400 else 640
            val h = q["h"]?.toIntOrNull()?.coerceIn(16, 1600) ?: if (parts[1] == "category") 400 else 360
            return Reply(200, cache.getOrPut("png:${parts[1]}:$id:$w:$h") { Media.png(id + parts[1].length * 7, w, h) }, "image/png")
        }
        val expires = q["Expires"]?.toLongOrNull() ?: throw ApiError(403, "Missing signature")
        if (q["Signature"] != state.hmac(canonical(path, q - "Signature")).take(32)) throw ApiError(403, "Signature does not match")
        if (expires < Instant.now().epochSecond) throw ApiError(403, "Request has expired")
        val kind = parts.getOrNull(1).orEmpty()
        val id = parts.getOrNull(2)?.removeSuffix(".wav")?.toIntOrNull() ?: throw ApiError(404, "No such media")
        if (parts[0] == "audio" && parts.size == 3) {
            val quality = q["q"] ?: "hq"
            val seconds = durationOf(kind, id, quality == "trailer")
            val bytes = cache.getOrPut("wav:$kind:$id:$quality") { Media.wav(seconds, if (quality == "hq") 16000 else 8000, 220.0 + 55 * (id % 8)) }
            return ranged(ex, bytes, "audio/wav")
        }
        if (parts[0] == "video" && parts.size == 4) {
            val trailer = q["trailer"] == "1"
            val seconds = durationOf(kind, id, trailer)
            val extra = if (trailer) mapOf("trailer" to "1") else emptyMap()
            fun ts(h: Int) = Media.VARIANTS.find { it.second == h }?.let { (w, _) ->
                cache.getOrPut("ts:$kind:$id:$h:$trailer") { Media.ts(seconds, w, h, id) }
            } ?: throw ApiError(404, "No such rendition")
            val file = parts[3]
            val playlist = "application/vnd.apple.mpegurl"
            return when {
                file == "master.m3u8" -> Reply(200, buildString {
                    append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-INDEPENDENT-SEGMENTS\n")
                    for ((w, h) in Media.VARIANTS) {
                        val bandwidth = ts(h).size * 8L / seconds
                        append("#EXT-X-STREAM-INF:BANDWIDTH=$bandwidth,RESOLUTION=${w}x$h,FRAME-RATE=${Media.FPS}.000,CODECS=\"avc1.42c01e\"\n")
                        append(signed(origin(ex), "/media/video/$kind/$id/${h}p.m3u8", extra)).append('\n')
                    }
                }.toByteArray(), playlist)
                file.endsWith("p.m3u8") -> {
                    val h = file.removeSuffix("p.m3u8").toIntOrNull() ?: throw ApiError(404, "No such rendition")
                    ts(h)
                    Reply(200, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$seconds\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                        "#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:$seconds.000,\n" + signed(origin(ex), "/media/video/$kind/$id/${h}p.ts", extra) +
                        "\n#EXT-X-ENDLIST\n").toByteArray(), playlist)
                }
                file.endsWith("p.ts") -> ranged(ex, ts(file.removeSuffix("p.ts").toIntOrNull() ?: 0), "video/mp2t")
                else -> throw ApiError(404, "No such media")
            }
        }
        throw ApiError(404, "No such media")
    }

    private fun ranged(ex: HttpExchange, bytes: ByteArray, type: String): Reply {
        val m = ex.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
            ?: return Reply(200, bytes, type, mapOf("Accept-Ranges" to "bytes"))
        val (a, b) = m.destructured
        val start = if (a.isEmpty()) maxOf(0, bytes.size - (b.toIntOrNull() ?: 0)) else a.toInt()
        val end = if (a.isEmpty() || b.isEmpty()) bytes.size - 1 else minOf(b.toInt(), bytes.size - 1)
        // HTTP says a syntactically invalid Range must be ignored and the whole body sent. Here a
        // range whose end is below its start, or "bytes=-" with neither number, gets a 416
        // instead. A comma-separated multi-range fails the regex and gets the full body with 200,
        // which HTTP allows.
        if (start >= bytes.size || start > end) return Reply(416, ByteArray(0), type, mapOf("Content-Range" to "bytes */${bytes.size}"))
        return Reply(206, bytes.copyOfRange(start, end + 1), type, mapOf("Content-Range" to "bytes $start-$end/${bytes.size}", "Accept-Ranges" to "bytes"))
    }

    private companion object {
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        val USERNAME = Regex("^[A-Za-z0-9_.]{3,30}$")
        const val MAX_UPLOAD = 5 * 1024 * 1024
    }
}

/** Generated media: a sine-tone WAV, PNG artwork, and an MPEG-TS holding H.264 (one I_PCM picture, then skipped frames). */
private object Media {
    const val FPS = 5
    val VARIANTS = listOf(256 to 144, 426 to 240, 640 to 360)

    fun wav(seconds: Int, rate: Int, freq: Double): ByteArray {
        val n = seconds * rate
        val buf = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(n * 2)
        val fade = rate / 50.0
        for (i in 0 until n) {
            val envelope = minOf(1.0, i / fade, (n - i) / fade)
            buf.putShort((sin(2 * PI * freq * i / rate) * envelope * 0.3 * Short.MAX_VALUE).toInt().toShort())
        }
        return buf.array()
    }

    fun png(seed: Int, w: Int, h: Int): ByteArray {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        val hue = (seed * 0.161f) % 1f
        g.paint = GradientPaint(0f, 0f, Color.getHSBColor(hue, 0.55f, 0.9f), w.toFloat(), h.toFloat(), Color.getHSBColor((hue + 0.25f) % 1f, 0.7f, 0.45f))
        g.fillRect(0, 0, w, h)
        g.color = Color(255, 255, 255, 70)
        val d = minOf(w, h) / 2
        g.fillOval((w - d) / 2, (h - d) / 2, d, d)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    fun ts(seconds: Int, w: Int, h: Int, seed: Int): ByteArray {
        val mbW = (w + 15) / 16
        val mbH = (h + 15) / 16
        val mux = TsMux()
        mux.tables()
        for (i in 0 until seconds * FPS) {
            val au = ByteArrayOutputStream()
            au.write(nal(9, 0, byteArrayOf(0xF0.toByte())))
            if (i == 0) {
                au.write(nal(7, 3, sps(w, h, mbW, mbH)))
                au.write(nal(8, 3, pps()))
                au.write(nal(5, 3, idr(w, h, mbW, mbH, seed)))
            } else {
                au.write(nal(1, 2, skipped(i % 16, mbW * mbH)))
            }
            mux.pes(au.toByteArray(), 90_000L + i * 90_000L / FPS, keyframe = i == 0)
        }
        return mux.bytes()
    }

    private class Bits {
        private val out = ByteArrayOutputStream()
        private var cur = 0
        private var n = 0
        fun bit(b: Int) {
            cur = (cur shl 1) or b
            if (++n == 8) { out.write(cur); cur = 0; n = 0 }
        }
        fun u(bits: Int, v: Int) { for (i in bits - 1 downTo 0) bit((v shr i) and 1) }
        fun ue(v: Int) {
            val len = 32 - Integer.numberOfLeadingZeros(v + 1)
            u(len - 1, 0)
            u(len, v + 1)
        }
        fun se(v: Int) = ue(if (v > 0) 2 * v - 1 else -2 * v)
        fun align() { while (n != 0) bit(0) }
        fun trailing(): ByteArray { bit(1); align(); return out.toByteArray() }
    }

    private fun nal(type: Int, refIdc: Int, rbsp: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0, 0, 0, 1, ((refIdc shl 5) or type).toByte()))
        var zeros = 0
        for (b in rbsp) {
            val v = b.toInt() and 0xFF
            if (zeros >= 2 && v <= 3) { out.write(3); zeros = 0 }
            out.write(v)
            zeros = if (v == 0) zeros + 1 else 0
        }
        return out.toByteArray()
    }

    // Constrained Baseline, level 3.0, frame_num 4 bits, POC type 2, one reference frame, cropping to w x h.
    private fun sps(w: Int, h: Int, mbW: Int, mbH: Int) = Bits().run {
        u(8, 66); u(8, 0xC0); u(8, 30)
        ue(0); ue(0); ue(2); ue(1); bit(0)
        ue(mbW - 1); ue(mbH - 1); bit(1); bit(1)
        val right = (mbW * 16 - w) / 2
        val bottom = (mbH * 16 - h) / 2
        if (right + bottom > 0) { bit(1); ue(0); ue(right); ue(0); ue(bottom) } else bit(0)
        bit(0)
        trailing()
    }

    // CAVLC, no weighted prediction, QP 26, deblocking control present.
    private fun pps() = Bits().run {
        ue(0); ue(0); bit(0); bit(0); ue(0); ue(0); ue(0); bit(0); u(2, 0); se(0); se(0); se(0); bit(1); bit(0); bit(0)
        trailing()
    }

    // IDR I slice made of I_PCM macroblocks: a diagonal luma ramp on a colour that depends on the seed.
    private fun idr(w: Int, h: Int, mbW: Int, mbH: Int, seed: Int) = Bits().run {
        ue(0); ue(7); ue(0); u(4, 0); ue(0)
        bit(0); bit(0); se(0); ue(1)
        val cb = 128 + (70 * cos(seed.toDouble())).toInt()
        val cr = 128 + (70 * sin(seed.toDouble())).toInt()
        for (my in 0 until mbH) for (mx in 0 until mbW) {
            ue(25)
            align()
            for (y in 0 until 16) for (x in 0 until 16) u(8, 30 + 90 * minOf(mx * 16 + x, w) / w + 90 * minOf(my * 16 + y, h) / h)
            repeat(64) { u(8, cb) }
            repeat(64) { u(8, cr) }
        }
        trailing()
    }

    // P slice that skips every macroblock, i.e. repeats the previous picture.
    private fun skipped(frameNum: Int, mbs: Int) = Bits().run {
        ue(0); ue(5); ue(0); u(4, frameNum)
        bit(0); bit(0); bit(0); se(0); ue(1)
        ue(mbs)
        trailing()
    }

    private class TsMux {
        private val out = ByteArrayOutputStream()
        private val cc = IntArray(3)
        private val pmtPid = 0x1000
        private val videoPid = 0x100

        fun bytes(): ByteArray = out.toByteArray()
        private fun next(i: Int) = cc[i].also { cc[i] = (it + 1) and 0xF }

        fun tables() {
            psi(0, 0, section(0x00, byteArrayOf(0, 1, (0xE0 or (pmtPid shr 8)).toByte(), pmtPid.toByte())))
            psi(pmtPid, 1, section(0x02, byteArrayOf((0xE0 or (videoPid shr 8)).toByte(), videoPid.toByte(), 0xF0.toByte(), 0,
                0x1B, (0xE0 or (videoPid shr 8)).toByte(), videoPid.toByte(), 0xF0.toByte(), 0)))
        }

        private fun section(tableId: Int, body: ByteArray): ByteArray {
            val len = 5 + body.size + 4
            val s = byteArrayOf(tableId.toByte(), (0xB0 or (len shr 8)).toByte(), len.toByte(), 0, 1, 0xC1.toByte(), 0, 0) + body
            val crc = crc32(s)
            return s + byteArrayOf((crc shr 24).toByte(), (crc shr 16).toByte(), (crc shr 8).toByte(), crc.toByte())
        }

        private fun psi(pid: Int, counter: Int, section: ByteArray) {
            val pkt = ByteArray(188) { 0xFF.toByte() }
            pkt[0] = 0x47
            pkt[1] = (0x40 or (pid shr 8)).toByte()
            pkt[2] = pid.toByte()
            pkt[3] = (0x10 or next(counter)).toByte()
            pkt[4] = 0
            section.copyInto(pkt, 5)
            out.write(pkt)
        }

        fun pes(es: ByteArray, pts: Long, keyframe: Boolean) {
            val payload = byteArrayOf(0, 0, 1, 0xE0.toByte(), 0, 0, 0x80.toByte(), 0x80.toByte(), 5,
                (0x21 or ((pts shr 29) and 0x0E).toInt()).toByte(), (pts shr 22).toByte(), (((pts shr 14) and 0xFE) or 1).toInt().toByte(),
                (pts shr 7).toByte(), (((pts shl 1) and 0xFE) or 1).toInt().toByte()) + es
            var pos = 0
            while (pos < payload.size) {
                val first = pos == 0
                val af = ByteArrayOutputStream()
                var hasAf = first
                if (first) {
                    val pcr = pts - 9000
                    af.write(if (keyframe) 0x50 else 0x10)
                    af.write(byteArrayOf((pcr shr 25).toByte(), (pcr shr 17).toByte(), (pcr shr 9).toByte(), (pcr shr 1).toByte(),
                        (((pcr and 1) shl 7) or 0x7E).toByte(), 0))
                }
                var room = 184 - if (hasAf) 1 + af.size() else 0
                val left = payload.size - pos
                if (left < room) {
                    var stuffing = room - left
                    if (!hasAf) {
                        hasAf = true
                        stuffing -= 1
                        if (stuffing > 0) { af.write(0); stuffing -= 1 }
                    }
                    repeat(stuffing) { af.write(0xFF) }
                    room = left
                }
                out.write(0x47)
                out.write((if (first) 0x40 else 0) or (videoPid shr 8))
                out.write(videoPid and 0xFF)
                out.write((if (hasAf) 0x30 else 0x10) or next(2))
                if (hasAf) { out.write(af.size()); out.write(af.toByteArray()) }
                out.write(payload, pos, room)
                pos += room
            }
        }

        private fun crc32(data: ByteArray): Int {
            var crc = -1
            for (b in data) {
                crc = crc xor ((b.toInt() and 0xFF) shl 24)
                repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
            }
            return crc
        }
    }
}
