/*
 * Derives a cache name from the Storyly ID by hashing it with MD5 and appending the ID's last
 * eight characters.
 */
package com.fentavio.storyly.cache

import android.content.Context
import com.fentavio.storyly.StorylyInit
import java.math.BigInteger
import java.security.MessageDigest

internal class CacheKeyBuilder(val context: Context, var storylyInit: StorylyInit) {

    var cacheName: String? = null

    fun buildCacheName(): String {
        val storylyId = storylyInit.storylyId

        val md5Digest = MessageDigest.getInstance("MD5")
        md5Digest.update(storylyId.toByteArray())
        // Sign 1 keeps the digest non-negative, and toString(16) drops leading zeros, which the
        // padStart below restores to 32 hex digits.
        val md5SumStr = BigInteger(1, md5Digest.digest()).toString(16)

        return "stryly-local-cache-${md5SumStr.padStart(32, '0')}-${storylyInit.storylyId.takeLast(8)}"
    }
}
