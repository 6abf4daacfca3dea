/*
 * Holds up to ten numbered HTTP/2-style settings in an array, plus a bitmask recording which
 * indexes were explicitly assigned. Typed getters return the stored value only when its bit is set
 * and a default otherwise. merge copies just the other instance's assigned entries over this one.
 */
package app.http2

class Settings {

    private val values = IntArray(10)

    // Bit i is set when values[i] holds an explicitly assigned setting.
    private var presentFlags = 0

    fun get(i: Int) = this.values[i]

    /**
     * Flag 2 is bit 1, matching values[1]. The result is -1 when unset.
     */
    fun getHeaderTableSize() =
        if ((this.presentFlags and 2) != 0)
            this.values[1]
        else
            -1


    /**
     * Flag 128 is bit 7, paired with values[7]. The result is 65535 when unset.
     */
    fun getInitialWindowSize(): Int {
        if ((this.presentFlags and 128) != 0) {
            return this.values[7]
        }
        return 65535
    }

    fun getMaxConcurrentStreams() =
        if ((this.presentFlags and 16) != 0)
            this.values[4]
        else
            Integer.MAX_VALUE

    /**
     * The caller supplies the fallback used when index 5 (flag 32) is unset.
     */
    fun getMaxFrameSize(i: Int) =
        if ((this.presentFlags and 32) != 0)
            this.values[5]
        else
            i

    fun isSet(setting: Int) =
        ((1 shl setting) and this.presentFlags) != 0

    fun merge(other: Settings) {
        for (i in 0..<10) {
            if (other.isSet(i)) {
                set(i, other.get(i))
            }
        }
    }

    fun set(setting: Int, value: Int): Settings {
        // Indexes outside 0 to 9 are ignored, and this is still returned so calls can chain.
        if (setting !in 0..<this.values.size) {
            return this
        }
        val flag = 1 shl setting
        this.presentFlags = flag or this.presentFlags
        this.values[setting] = value
        return this
    }

    /**
     * Counts assigned settings; for example, flags 0b10000010 give 2.
     */
    fun size() = Integer.bitCount(this.presentFlags)

    companion object
}
