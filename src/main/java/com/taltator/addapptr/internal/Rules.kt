package com.taltator.addapptr.internal

import android.os.Handler
import android.os.Looper
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.config.AdFormat
import com.taltator.addapptr.internal.config.ConfigCacheManager
import com.taltator.addapptr.internal.config.ConfigCacheManager.ConfigCacheState
import com.taltator.addapptr.internal.http.GetRequest
import com.taltator.addapptr.internal.module.Logger
import org.json.JSONObject

/**
 * The rules of the app's placements: for each placement name, the networks to try. They come from
 * the ad server, or from the cache as ConfigCacheManager decides, once per init.
 */
internal object Rules {
    /**
     * The cache is tagged with this version, so changing it throws away rules cached under the old
     * one.
     */
    const val PROTOCOL_VERSION = "27"
    private const val RULES_URL = "https://rules.adserver.example/rules"

    /**
     * Answers are posted here, so rules and waiting are only changed on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var rules: Map<String, List<AdConfig>>? = null
    private val waiting = mutableListOf<() -> Unit>()
    /** Counts the loads, so that the answer of an earlier one is dropped. */
    private var generation = 0

    /** Forgets the rules in force and gets them anew. */
    fun load() {
        // Placements that load in the meantime wait in waiting.
        rules = null
        // A download still running from an earlier load sees the new generation and drops its
        // answer.
        generation++
        if (ConfigCacheManager.readCacheProtocolVersion().let { it != null && it != PROTOCOL_VERSION }) {
            ConfigCacheManager.clearCacheRules()
        }
        val cached = ConfigCacheManager.readCacheRules()
        when (ConfigCacheManager.getTimeStampRules()) {
            // With USE_API_FIRST the cache serves only as the fallback when the download fails or
            // cannot be read.
            ConfigCacheState.USE_CACHE_FIRST -> if (cached != null) use(parse(cached)) else download(null)
            ConfigCacheState.USE_API_FIRST -> download(cached)
            ConfigCacheState.USE_API_ONLY -> download(null)
        }
    }

    /** Runs the action once the rules are in force (now, if they are). */
    fun whenReady(action: () -> Unit) {
        // An action added here runs at the next call of use.
        if (rules != null) action() else waiting.add(action)
    }

    fun forPlacement(name: String): List<AdConfig> = rules?.get(name).orEmpty()

    private fun download(fallback: String?) {
        val bundle = AATKit.application?.packageName
        val load = generation
        GetRequest("$RULES_URL?protocol=$PROTOCOL_VERSION&bundle=$bundle", onResponse = { body ->
            mainHandler.post {
                // This answer belongs to a load that has since been replaced.
                if (load != generation) return@post
                val downloaded = parse(body)
                if (downloaded != null) {
                    // Only a readable answer is cached, together with its time.
                    ConfigCacheManager.writeRules(body)
                    ConfigCacheManager.writeTimeStamp()
                    use(downloaded)
                } else {
                    use(fallback?.let { parse(it) })
                }
            }
        }, onError = { e ->
            Logger.e(this, "Rules could not be downloaded: ${e.message}")
            mainHandler.post { if (load == generation) use(fallback?.let { parse(it) }) }
        })
    }

    /** Puts the rules in force (none where they are missing or unreadable) and runs what waited. */
    private fun use(parsed: Map<String, List<AdConfig>>?) {
        // Missing or unreadable rules become an empty map, so waiting loads end with onNoAd
        // instead of waiting forever.
        rules = parsed ?: emptyMap()
        // The list is copied and cleared before the actions run, so an action that calls whenReady
        // does not change the list being run.
        val actions = waiting.toList()
        waiting.clear()
        actions.forEach { it() }
    }

    /** {"placement": [{"network", "format", "key", "extraInfo", "priority", "percentage"}, ...], ...} */
    private fun parse(json: String): Map<String, List<AdConfig>>? = try {
        val placements = JSONObject(json)
        placements.keys().asSequence().associateWith { name ->
            val list = placements.getJSONArray(name)
            (0 until list.length()).map { i ->
                val rule = list.getJSONObject(i)
                // An unknown network or format makes valueOf throw, which fails the whole parse,
                // not just this rule.
                AdConfig(
                    AdNetwork.valueOf(rule.getString("network")),
                    rule.getString("key"),
                    if (rule.isNull("extraInfo")) null else rule.optString("extraInfo", null),
                    rule.getInt("percentage"),
                    rule.getInt("priority"),
                    AdFormat.valueOf(rule.getString("format").uppercase())
                )
            }
        }
    } catch (e: Exception) {
        Logger.e(this, "Rules could not be read", e)
        null
    }
}
