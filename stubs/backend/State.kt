// Stand-in for the app's back end, for runs and tests here: the in-memory state and its seed data.
package stubs.backend

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Holds a back end's data in memory. loadSeed reads snake_case JSON through Gson into a Seed.
 * State then sorts the catalogue, copies the seed users with every notification default, and keeps
 * users, purchases, comments, sessions, mail and uploads in plain lists and maps. New ids start at
 * 1000, or at one past the highest seed user id if that is larger. Access tokens are signed with a
 * random key made for each State, so they fail on any other instance. refresh needs the session's
 * current access token as well as its refresh token, and then replaces both.
 */
class ApiError(val code: Int, message: String) : RuntimeException(message)

// Catalog data, read from seed.json (snake_case keys).
class Tier(val id: Int, val name: String, val priority: Int, val description: String)
class Season(val id: Int, val name: String, val description: String, val position: Int)
class Category(
    val id: Int, val name: String, val slug: String, val description: String, val mediaType: String,
    val featured: Boolean, val position: Int, val seasons: List<Season>?,
)
class Warning(val name: String, val description: String)
class Episode(
    val id: Int, val title: String, val synopsis: String, val mediaType: String, val categoryId: Int,
    val seasonId: Int?, val tierId: Int, val featured: Boolean, val publishedAt: String, val duration: Int,
    val trailerDuration: Int, val views: Int, val likes: Int, val dislikes: Int, val mediaReferences: String?,
    val contentWarnings: List<Warning>?,
) {
    val published: Instant get() = Instant.parse(publishedAt)
}
class Bonus(
    val id: Int, val episodeId: Int, val title: String, val description: String, val mediaType: String,
    val tags: List<String>?, val duration: Int, val width: Int, val height: Int,
)
class Product(
    val id: String, val name: String, val description: String, val interval: String, val price: Int,
    val tierId: Int, val bestDeal: Boolean, val save: String?, val details: List<String>?, val tags: List<List<String>>?,
)
class NotificationDef(val attributeName: String, val label: String, val description: String, val enabled: Boolean)
class SeedUser(
    val id: Int, val email: String, val password: String, val firstName: String, val lastName: String,
    val username: String, val confirmed: Boolean, val publicProfile: Boolean,
)
class Seed(
    val tiers: List<Tier>, val categories: List<Category>, val episodes: List<Episode>, val bonusContents: List<Bonus>?,
    val products: List<Product>, val emailNotifications: List<NotificationDef>?, val pushNotifications: List<NotificationDef>?,
    val users: List<SeedUser>,
)

// Mutable state.
class User(
    val id: Int, var email: String, var password: String, var firstName: String, var lastName: String,
    var username: String, var confirmed: Boolean, var publicProfile: Boolean,
) {
    var avatarKey: String? = null
    var confirmationToken: String? = null
    var lastAudioEpisodeId: Int? = null
    var lastVideoEpisodeId: Int? = null
    val providers = sortedSetOf<String>()
    val notifications = linkedMapOf<String, Boolean>()
}
class Purchase(
    val id: Int, val userId: Int, val productId: String, var status: String, val processor: String,
    val createdAt: Instant, val expiresOn: Instant, val freeTrial: Boolean, val device: String? = null,
)
class Comment(
    val id: Int, val userId: Int, val targetType: String, val targetId: Int, val parentId: Int?,
    val content: String, val mentions: JsonArray, val createdAt: Instant,
)
class Reaction(val id: Int, val commentId: Int, val userId: Int, val kind: String)
class Progress(var lastSecond: Long = 0, var played: Boolean = false)
class Session(val userId: Int, var jti: String, var refreshToken: String, var refreshExpires: Long)
class Mail(val to: String, val kind: String, val subject: String, val body: String, val token: String)
class Report(val id: Int, val reporterId: Int, val targetType: String, val targetId: Int, val reason: String, val description: String)
class Upload(val key: String, val userId: Int, val contentType: String, val bytes: ByteArray)
class Presign(val key: String, val userId: Int, val signature: String, val expires: Long)

class State(seed: Seed, var tokenSeconds: Long, private val refreshSeconds: Long = 30L * 24 * 3600) {
    val tiers = seed.tiers.sortedBy { it.priority }
    val categories = seed.categories.sortedBy { it.position }
    val episodes = seed.episodes.sortedWith(compareBy({ it.published }, { it.id }))
    val bonuses = seed.bonusContents.orEmpty()
    val products = seed.products
    val emailDefs = seed.emailNotifications.orEmpty()
    val pushDefs = seed.pushNotifications.orEmpty()

    val users = mutableListOf<User>()
    val purchases = mutableListOf<Purchase>()
    val comments = mutableListOf<Comment>()
    val reactions = mutableListOf<Reaction>()
    val likes = mutableListOf<Pair<Int, Int>>() // (user id, episode id), oldest first
    val progress = mutableMapOf<Pair<Int, Int>, Progress>()
    val sessions = mutableListOf<Session>()
    val outbox = mutableListOf<Mail>()
    val reports = mutableListOf<Report>()
    val uploads = mutableMapOf<String, Upload>()
    val presigns = mutableMapOf<String, Presign>()

    var onMail: ((Mail) -> Unit)? = null
    private var nextId = 1000
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }

    init {
        for (s in seed.users) {
            users += User(s.id, s.email.lowercase(), s.password, s.firstName, s.lastName, s.username, s.confirmed, s.publicProfile)
                .also { u -> (emailDefs + pushDefs).forEach { u.notifications[it.attributeName] = it.enabled } }
        }
        nextId = maxOf(nextId, (users.maxOfOrNull { it.id } ?: 0) + 1)
    }

    fun newId() = nextId++
    fun now(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

    fun userByEmail(email: String) = users.find { it.email.equals(email.trim(), ignoreCase = true) }
    fun userByHandle(handle: String) =
        users.find { it.username.equals(handle, ignoreCase = true) } ?: handle.toIntOrNull()?.let { id -> users.find { it.id == id } }
    fun user(id: Int) = users.find { it.id == id }
    fun tier(id: Int) = tiers.find { it.id == id } ?: tiers.first()
    fun product(id: String) = products.find { it.id == id }
    fun episode(id: String) = id.toIntOrNull()?.let { n -> episodes.find { it.id == n } } ?: throw ApiError(404, "Episode not found")
    fun bonus(id: String) = id.toIntOrNull()?.let { n -> bonuses.find { it.id == n } } ?: throw ApiError(404, "Bonus content not found")
    fun comment(id: String) = id.toIntOrNull()?.let { n -> comments.find { it.id == n } } ?: throw ApiError(404, "Comment not found")
    fun category(key: String) = categories.find { it.id.toString() == key || it.slug == key }

    fun createUser(email: String, password: String, first: String, last: String, confirmed: Boolean): User {
        val base = (first + last).lowercase().filter { it.isLetterOrDigit() }.ifEmpty { email.substringBefore('@').filter { it.isLetterOrDigit() } }
        var username = base.ifEmpty { "user" }
        var n = 1
        while (users.any { it.username.equals(username, ignoreCase = true) }) username = base + ++n
        val user = User(newId(), email.trim().lowercase(), password, first, last, username, confirmed, publicProfile = true)
        (emailDefs + pushDefs).forEach { user.notifications[it.attributeName] = it.enabled }
        users += user
        return user
    }

    fun deleteUser(user: User) {
        users.remove(user)
        sessions.removeAll { it.userId == user.id }
        val gone = comments.filter { it.userId == user.id }.map { it.id }.toSet()
        comments.removeAll { it.id in gone || it.parentId in gone }
        reactions.removeAll { it.userId == user.id || comments.none { c -> c.id == it.commentId } }
        likes.removeAll { it.first == user.id }
        progress.keys.removeAll { it.first == user.id }
    }

    /** Confirms a pending account (or e-mail change); the test hook for the confirmation mail. */
    fun confirm(email: String): Boolean {
        val user = userByEmail(email) ?: return false
        if (user.confirmed) return false
        user.confirmed = true
        user.confirmationToken = null
        return true
    }

    fun sendConfirmation(user: User, origin: String) {
        val token = UUID.randomUUID().toString().replace("-", "")
        user.confirmationToken = token
        mail(user.email, "confirmation", "Confirm your email",
            "Welcome ${user.firstName}! Confirm your account: ${origin}/api/v1/confirmation?confirmation_token=$token", token)
    }

    fun mail(to: String, kind: String, subject: String, body: String, token: String) {
        outbox += Mail(to, kind, subject, body, token).also { onMail?.invoke(it) }
    }

    // Subscriptions: a purchase is an active subscription while it is paid and has not expired.
    fun activePurchase(user: User?): Purchase? = user?.let { u ->
        purchases.filter { it.userId == u.id && it.status == "paid" && it.expiresOn.isAfter(Instant.now()) }
            .maxByOrNull { tier(product(it.productId)!!.tierId).priority }
    }
    // The account whose subscription this device holds, for a user with none of their own.
    fun subscriptionHolder(user: User, device: String?): User? = if (device.isNullOrEmpty() || activePurchase(user) != null) null
        else users.find { it.id != user.id && activePurchase(it)?.device == device }
    fun tierOf(user: User?): Tier = activePurchase(user)?.let { tier(product(it.productId)!!.tierId) } ?: tiers.first()
    fun hasAccess(user: User?, episode: Episode) = tier(episode.tierId).priority <= tierOf(user).priority

    fun likesOf(e: Episode) = e.likes + likes.count { it.second == e.id }
    fun viewsOf(e: Episode) = e.views + progress.keys.count { it.second == e.id }
    fun progressOf(user: User?, e: Episode) = user?.let { progress[it.id to e.id] }
    fun repliesOf(c: Comment) = comments.filter { it.parentId == c.id }.sortedBy { it.id }
    fun commentsOn(type: String, id: Int) = comments.filter { it.targetType == type && it.targetId == id }

    // Tokens: a JWT-like access token (HS256 over header.payload) tied to a session, plus an opaque refresh token.
    fun issue(user: User): Pair<String, String> {
        val session = Session(user.id, "", "", 0)
        sessions += session
        return rotate(session)
    }

    private fun rotate(session: Session): Pair<String, String> {
        session.jti = UUID.randomUUID().toString()
        session.refreshToken = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")
        session.refreshExpires = Instant.now().epochSecond + refreshSeconds
        val now = Instant.now().epochSecond
        val header = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = b64("""{"sub":"${session.userId}","scp":"user","aud":"android","iat":$now,"exp":${now + tokenSeconds},"jti":"${session.jti}"}""".toByteArray())
        val body = "$header.$payload"
        return "$body.${b64(hmacBytes(body))}" to session.refreshToken
    }

    private class Claims(val sub: Int, val jti: String, val exp: Long)

    private fun claims(header: String?): Claims? {
        val token = header.orEmpty().trim().removePrefix("Bearer").trim()
        val parts = token.split('.')
        if (parts.size != 3 || b64(hmacBytes("${parts[0]}.${parts[1]}")) != parts[2]) return null
        return runCatching {
            val json = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
            Claims(json["sub"].asString.toInt(), json["jti"].asString, json["exp"].asLong)
        }.getOrNull()
    }

    /** The signed-in user, or null when no token was sent; a bad, revoked or expired token is a 401. */
    fun authenticate(header: String?): User? {
        if (header.orEmpty().trim().removePrefix("Bearer").isBlank()) return null
        val claims = claims(header) ?: throw ApiError(401, "Invalid token")
        if (claims.exp <= Instant.now().epochSecond) throw ApiError(401, "Signature has expired")
        val session = sessions.find { it.jti == claims.jti } ?: throw ApiError(401, "Token has been revoked")
        return user(session.userId) ?: throw ApiError(401, "Account not found")
    }

    /** Swaps a valid refresh token (and the possibly expired access token it was issued with) for a new pair. */
    fun refresh(header: String?, refreshToken: String?): Pair<String, String> {
        val session = sessions.find { it.refreshToken == refreshToken && !refreshToken.isNullOrEmpty() }
            ?: throw ApiError(401, "Invalid refresh token")
        if (session.refreshExpires <= Instant.now().epochSecond) {
            sessions.remove(session)
            throw ApiError(401, "Refresh token has expired")
        }
        val claims = claims(header)
        if (claims == null || claims.jti != session.jti) throw ApiError(401, "Access token does not match the refresh token")
        return rotate(session)
    }

    fun revoke(header: String?) {
        val jti = claims(header)?.jti
        sessions.removeAll { it.jti == jti }
    }

    fun hmac(text: String): String = hmacBytes(text).joinToString("") { "%02x".format(it) }
    private fun hmacBytes(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())
    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    companion object {
        const val RESOURCE = "/backend/seed.json"

        /** Reads the seed from [path] when given, else from the class path, else from stubs/backend/seed.json. */
        fun loadSeed(path: String? = null): Seed {
            val text = when {
                path != null -> File(path).readText()
                else -> State::class.java.getResourceAsStream(RESOURCE)?.use { String(it.readBytes()) }
                    ?: File("stubs/backend/seed.json").takeIf { it.exists() }?.readText()
                    ?: error("seed.json not found on the class path ($RESOURCE) nor in stubs/backend/")
            }
            return GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(text, Seed::class.java)
        }
    }
}
