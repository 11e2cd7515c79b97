/*
 * Stand-in for the app's AI backend server, which answers with a language model and can't be had
 * here. A small HTTP server (the JDK's HttpServer and Gson) on this machine that answers the 14 calls
 * of com.drasaren.pickupai.api.ApiService with texts built from each request's own input, keeps free
 * quotas per device (HTTP 460 once one is used up), the dating-coach thread and the Firebase token per
 * device, and answers a request that lacks what it needs with HTTP 4xx and {"detail": "..."}.
 * Tests and the app start (AppLauncher) run it in-process on the port of the setting pickupai.api.url;
 * every start() begins with fresh state, and a test may then change [quotas].
 */
package com.drasaren.pickupai.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.Base64
import java.util.Locale
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

object ApiServer {
    const val PAGE_SIZE = 20
    val DEFAULT_QUOTAS = mapOf("conversation" to 10, "bio" to 5, "date" to 3, "photo" to 1, "coach" to 20)
    val LANGUAGES = listOf("English", "Spanish", "French", "German", "Italian", "Portuguese")

    /** Free uses per device of each kind: conversation (pickup lines), bio, date, photo, coach (replies). */
    val quotas = mutableMapOf<String, Int>()
    /** Firebase token per device id. */
    val tokens = mutableMapOf<String, String>()
    /** Conversation and bio ids that the app sent back after a copy. */
    val copied = mutableSetOf<String>()

    private class ApiError(val code: Int, val detail: String) : Exception(detail)
    private data class Personality(val type: String, val displayName: String, val template: String)
    private data class Message(val id: String, val message: String, val role: String, val time: Long)
    private class CoachThread(val id: String, val messages: MutableList<Message>)

    private val PERSONALITIES = listOf(
        Personality("funny", "Funny", "I was going to say something clever about %s, but you already won that round. Rematch over drinks?"),
        Personality("romantic", "Romantic", "Every time you mention %s I want to hear the whole story, ideally over dinner."),
        Personality("confident", "Confident", "You clearly know a thing or two about %s. Show me this week, Thursday works for me."),
    )
    private val BIO_ENDINGS = listOf(
        "Looking for someone to share %s with.",
        "Bonus points if you can beat me at %s.",
        "Tell me your best %s story.",
    )
    private val DEFAULT_INTERESTS = mapOf(
        "date" to listOf("coffee", "dinner", "a walk in the park"),
        "activities" to listOf("bowling", "climbing", "a museum"),
    )

    private val gson = Gson()
    private val used = mutableMapOf<Pair<String, String>, Int>()
    private val texts = mutableMapOf<String, String>()
    private val versions = mutableMapOf<String, Int>()
    private val threads = mutableMapOf<String, CoachThread>()
    private var nextId = 1L
    private var server: HttpServer? = null
    private val lock = Any()

    private fun settingPort(): Int =
        URL(System.getProperty("pickupai.api.url", "http://localhost:8080/")).let { if (it.port > 0) it.port else it.defaultPort }

    /** Starts the server on [port], or only clears its state when it already runs there. */
    @Synchronized
    fun start(port: Int = settingPort()) {
        synchronized(lock) {
            quotas.clear(); quotas.putAll(DEFAULT_QUOTAS)
            tokens.clear(); copied.clear(); used.clear(); texts.clear(); versions.clear(); threads.clear()
        }
        if (server?.address?.port == port) return
        stop()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(route: String, r: JsonObject): Any = when (route) {
        "GET /languages" -> mapOf("languages" to LANGUAGES)
        "GET /personalities" -> PERSONALITIES.map { mapOf("type" to it.type, "displayName" to it.displayName) }
        "POST /pickup-line" -> pickupLine(r)
        "POST /conversation-id" -> markCopied(r.need("convo_id"))
        "POST /bio" -> bio(r)
        "POST /bio-id" -> { r.need("device_id"); markCopied(r.need("bio_id")) }
        "POST /firebase-token" -> { tokens[r.need("device_id")] = r.need("token"); mapOf("status" to "ok") }
        "POST /remaining-requests" -> remaining(r)
        "POST /translate" -> mapOf("translated_text" to "(${r.need("target_language")}) ${r.need("text")}")
        "POST /analyze-photos" -> analyzePhotos(r)
        "POST /date-ideas" -> dateIdeas(r)
        "POST /dating-coach/messages" -> coachMessages(r)
        "POST /dating-coach/send" -> coachSend(r)
        "POST /dating-coach/delete" -> { threads.remove(r.need("device_id")); mapOf("status" to "ok") }
        else -> throw ApiError(404, "Not found")
    }

    private fun handle(exchange: HttpExchange) {
        val (code, answer) = try {
            val text = exchange.requestBody.reader().readText()
            val request = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            200 to synchronized(lock) { answer("${exchange.requestMethod} ${exchange.requestURI.path}", request) }
        } catch (e: ApiError) {
            e.code to mapOf("detail" to e.detail)
        } catch (e: RuntimeException) {
            400 to mapOf("detail" to "Invalid request")
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.need(key: String): String =
        str(key)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "Missing $key")

    private fun newId(prefix: String) = "$prefix-${nextId++}"

    /** Counts one use of [kind] for [device] and returns the uses left, or answers 460 when none are left. */
    private fun use(device: String, kind: String): Int {
        val quota = quotas[kind] ?: 0
        val count = used[device to kind] ?: 0
        if (count >= quota) throw ApiError(460, "You have used all your free $kind requests.")
        used[device to kind] = count + 1
        return quota - count - 1
    }

    private fun usedCount(device: String, kind: String) = used[device to kind] ?: 0

    private fun markCopied(id: String): Any {
        if (id !in texts) throw ApiError(404, "Unknown id $id")
        copied += id
        return mapOf("status" to "ok")
    }

    private fun String.cap() = replaceFirstChar { it.titlecase(Locale.US) }

    private fun list(items: List<String>) =
        if (items.size < 2) items.joinToString() else items.dropLast(1).joinToString(", ") + " and " + items.last()

    private fun pickupLine(r: JsonObject): Any {
        val device = r.need("device_id")
        val input = r.need("input")
        val count = r.get("count")?.takeUnless { it.isJsonNull }?.asInt ?: 1
        val persona = PERSONALITIES.firstOrNull { it.type == r.str("persona") } ?: PERSONALITIES[0]
        // The topic is a word of the last message in the screenshot; each further reply takes the next one.
        val lastMessage = input.lines().map { it.trim() }.last { it.isNotEmpty() }
        val words = lastMessage.split(Regex("\\W+")).filter { it.length > 3 }.distinct().sortedByDescending { it.length }
        val topic = if (words.isEmpty()) lastMessage else words[(count - 1) % words.size].lowercase(Locale.US)
        val remaining = use(device, "conversation")
        val convoId = newId("convo")
        texts[convoId] = persona.template.format(topic)
        return mapOf(
            "chat_response" to texts[convoId], "remaining_responses" to remaining, "convo_id" to convoId,
            "image_id" to (r.str("image_id") ?: newId("image")),
        )
    }

    private fun bio(r: JsonObject): Any {
        val device = r.need("device_id")
        val interests = r.need("interests").split(Regex("[,;\\n]|\\band\\b")).map { it.trim() }.filter { it.isNotEmpty() }
        if (interests.isEmpty()) throw ApiError(400, "Missing interests")
        val bioId = r.str("bio_id") ?: newId("bio")
        // Each further bio for the same bio id starts from the next interest and ends differently.
        val version = versions[bioId] ?: 0
        val remaining = use(device, "bio")
        versions[bioId] = version + 1
        val shift = version % interests.size
        val items = interests.drop(shift) + interests.take(shift)
        val also = if (items.size > 1) " who also loves ${list(items.drop(1))}" else ""
        texts[bioId] = "${items[0].cap()} enthusiast$also. " + BIO_ENDINGS[version % BIO_ENDINGS.size].format(items[0])
        return mapOf("chat_response" to texts[bioId], "bio_id" to bioId, "remaining_responses" to remaining)
    }

    private fun remaining(r: JsonObject): Any {
        val device = r.need("device_id")
        return mapOf(
            "subscription_status" to "Free", "subscription_period" to "",
            "conversation_requests" to usedCount(device, "conversation"), "max_conversation_requests" to quotas["conversation"],
            "bio_requests" to usedCount(device, "bio"), "max_bio_requests" to quotas["bio"],
            "date_requests" to usedCount(device, "date"), "max_date_requests" to quotas["date"],
            "photo_analyzer_requests" to usedCount(device, "photo"), "max_photo_analyzer_requests" to quotas["photo"],
        )
    }

    private fun analyzePhotos(r: JsonObject): Any {
        val device = r.need("device_id")
        val encoded = r.getAsJsonArray("images")?.map { it.asString }.orEmpty()
        if (encoded.isEmpty()) throw ApiError(400, "No images were sent")
        val images = encoded.mapIndexed { i, text ->
            runCatching { ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(text))) }.getOrNull()
                ?: throw ApiError(422, "Photo ${i + 1} is not an image")
        }
        val remaining = use(device, "photo")
        val feedback = images.map { image ->
            // Sharpness from the size of the shorter side, light from the mean brightness of a sample grid.
            val side = minOf(image.width, image.height)
            val resolution = when { side >= 1080 -> 4; side >= 600 -> 3; side >= 300 -> 2; else -> 1 }
            val step = maxOf(1, side / 50)
            var sum = 0.0
            var n = 0
            for (y in 0 until image.height step step) for (x in 0 until image.width step step) {
                val rgb = image.getRGB(x, y)
                sum += 0.299 * (rgb shr 16 and 255) + 0.587 * (rgb shr 8 and 255) + 0.114 * (rgb and 255)
                n++
            }
            val brightness = sum / n
            val light = (6 - abs(brightness - 140) / 25).toInt().coerceIn(0, 6)
            val lightText = when { brightness < 80 -> "too dark"; brightness > 200 -> "overexposed"; else -> "well lit" }
            val sizeText = if (resolution >= 3) "sharp enough" else "low in resolution; use a larger photo"
            mapOf(
                "score" to ((resolution + light + 1) / 2).coerceIn(1, 5),
                "description" to "${image.width}x${image.height} pixels, $sizeText, and $lightText.",
            )
        }
        val best = feedback.indices.maxByOrNull { feedback[it]["score"] as Int }!!
        val average = feedback.sumOf { it["score"] as Int } / feedback.size.toDouble()
        val summary = String.format(Locale.US, "Average score %.1f/5. Lead with photo %d (%d/5).", average, best + 1, feedback[best]["score"])
        return mapOf("overall_feedback" to summary, "images" to feedback, "remaining_responses" to remaining)
    }

    private fun dateIdeas(r: JsonObject): Any {
        val device = r.need("device_id")
        val lat = r.get("latitude")?.takeUnless { it.isJsonNull }?.asDouble ?: throw ApiError(400, "Missing latitude")
        val lng = r.get("longitude")?.takeUnless { it.isJsonNull }?.asDouble ?: throw ApiError(400, "Missing longitude")
        val match = Regex("""(\d+(?:\.\d+)?)\s*(km|mi)""").matchEntire(r.need("distance").trim())
            ?: throw ApiError(400, "Distance must be like \"10 km\" or \"5 mi\"")
        val radius = match.groupValues[1].toDouble()
        val unit = match.groupValues[2]
        val mode = r.need("mode")
        val defaults = DEFAULT_INTERESTS[mode] ?: throw ApiError(400, "Unknown mode $mode")
        val interests = r.str("interests").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.ifEmpty { defaults }.take(3)
        val remaining = use(device, "date")
        // Each place lies on its own bearing from the chosen point, further out for each idea, inside the radius.
        val ideas = interests.mapIndexed { i, interest ->
            val distance = radius * (i + 1) / (interests.size + 1)
            val km = if (unit == "mi") distance * 1.609344 else distance
            val bearing = 2 * PI * i / interests.size
            val placeLat = lat + km / 111.32 * cos(bearing)
            val placeLng = lng + km / (111.32 * cos(lat * PI / 180)) * sin(bearing)
            val coordinates = String.format(Locale.US, "%.4f, %.4f", placeLat, placeLng)
            mapOf(
                "location_name" to "${interest.cap()} at $coordinates",
                "short_description" to (if (mode == "date") "A relaxed date around $interest." else "Something active: $interest together."),
                "location_information" to listOf(
                    mapOf("title" to "distance", "info" to String.format(Locale.US, "%.1f %s", distance, unit)),
                    mapOf("title" to "coordinates", "info" to coordinates),
                ),
            )
        }
        val plan = "Start with ${list(interests)}, in that order, all within ${match.groupValues[1]} $unit."
        return mapOf("date_ideas" to ideas, "remaining_responses" to remaining, "plan" to plan)
    }

    private fun thread(device: String) = threads.getOrPut(device) {
        CoachThread(newId("thread"), mutableListOf(message("assistant", "Hi, I'm your dating coach. What would you like help with?")))
    }

    private fun message(role: String, text: String) = Message((nextId++).toString(), text, role, System.currentTimeMillis() / 1000)

    private fun coachMessages(r: JsonObject): Any {
        val thread = thread(r.need("device_id"))
        val afterId = r.str("after_id")
        // The newest page, or with after_id the page of messages before that one, oldest first.
        val end = if (afterId == null) thread.messages.size else thread.messages.indexOfFirst { it.id == afterId }
        if (end < 0) throw ApiError(404, "Unknown after_id $afterId")
        return mapOf("thread_id" to thread.id, "messages" to thread.messages.subList(maxOf(0, end - PAGE_SIZE), end).toList())
    }

    private fun coachSend(r: JsonObject): Any {
        val device = r.need("device_id")
        val text = r.str("message")?.trim().orEmpty()
        if (text.isEmpty()) throw ApiError(400, "The message is empty")
        val thread = thread(device)
        val remaining = use(device, "coach")
        val topic = text.split(Regex("\\W+")).maxByOrNull { it.length }.orEmpty().lowercase(Locale.US)
        val reply = if (text.endsWith("?")) {
            "Good question about $topic. Be honest about what you want, keep it light, and ask one open question back."
        } else {
            "Thanks for telling me about $topic. How did that make you feel, and what would you like to happen next?"
        }
        val sent = listOf(message("user", text), message("assistant", reply))
        thread.messages += sent
        return mapOf("thread_id" to thread.id, "messages" to sent, "remaining_responses" to remaining)
    }
}
