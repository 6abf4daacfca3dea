/*
 * Hashes prefix, salt, method and suffix joined in that order with SHA-256 and returns lowercase
 * hex, or an empty string if hashing throws.
 */
package app.util2

import java.security.MessageDigest

class HashHelper{

    companion object Sha256Hasher {
        fun hash(salt: String, method: String, prefix: String?, suffix: String?): String = sha256(concatenate(salt, method, prefix, suffix))

        private fun sha256(input: String): String {
            return try {
                MessageDigest.getInstance("SHA-256")
                    .digest(input.toByteArray())
                    .toHex()
            } catch (e: Exception) {
                e.logException()
                ""
            }
        }

        /**
         * Each byte becomes two lowercase hex digits, so a SHA-256 digest gives 64 characters.
         */
        private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

        private fun concatenate(salt: String, method: String, prefix: String?, suffix: String?): String {
            // A null suffix adds nothing, but a null prefix becomes the text null: prefix null,
            // salt "s", method "m" hashes "nullsm".
            return "$prefix$salt$method${suffix ?: ""}"
        }
    }
}
