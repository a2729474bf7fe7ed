package com.dorvolin.sdk.utils;

/**
 * 在 API 28 以上重现旧 "Crypto" 提供者 (Harmony SHA1PRNG) 的密钥:
 * 以 seed 作为唯一种子, 返回其最先产生的字节, 与旧版逐字节一致 (包括其帧布局上的特殊之处)。
 */
public class KeyDerivation {

    /**
     * @param seed           种子字节 (setSeed 的参数)
     * @param keySizeInBytes 需要的密钥长度
     * @return 种子化后 SHA1PRNG 的前 keySizeInBytes 个字节
     */
    public static byte[] derive(byte[] seed, int keySizeInBytes) {
        // Output is built 20 bytes per SHA-1 block. A keySizeInBytes of 0 returns an empty array;
        // a null seed throws.
        int[] w = new int[80];
        int[] h = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
        for (int i = 0; i < seed.length; i++) {
            int k = (i & 63) >> 2;
            // The word is cleared at its first byte so bytes left from the previous 64-byte block
            // are not ORed in.
            if ((i & 3) == 0) w[k] = 0;
            w[k] |= (seed[i] & 0xFF) << (24 - 8 * (i & 3));
            // Each full 64-byte block is compressed at once, so only the remainder b is still in
            // w.
            if ((i & 63) == 63) compress(h, w);
        }
        // 原实现按 (b + 7) >> 2 定位计数器所在字, 并把位长写在第 14、15 字或附加帧中
        int b = seed.length & 63, n = b & 3, last = b == 0 ? 0 : (b + 7) >> 2;
        for (int i = last + 3; i < 18; i++) w[i] = 0;
        // The 8-byte counter counts in the length, so a 16-byte seed gives 128 + 64 = 192 bits.
        long bits = ((long) seed.length << 3) + 64;
        int[] extra = new int[16];
        // With fewer than 48 bytes left, the length fits in words 14 and 15 of this frame;
        // otherwise it goes into extra.
        int[] len = b < 48 ? w : extra;
        len[14] = (int) (bits >>> 32);
        len[15] = (int) bits;
        byte[] out = new byte[keySizeInBytes];
        for (int c = 0, pos = 0; pos < out.length; c++) {
            if (n == 0) w[last] = 0;
            w[last + 1] = c >>> 8 * n;
            // The long cast matters when n is 0: Java reduces an int shift by 32 to a shift by 0,
            // which would leak c. The 0x80 pad byte follows the counter.
            w[last + 2] = (int) ((long) c << (32 - 8 * n)) | 0x80000000 >>> 8 * n;
            // Counter words that spill into w[16] and w[17] are copied out before compress
            // overwrites them with the schedule.
            extra[0] = w[16];
            extra[1] = w[17];
            // h is never reset, so each block of output continues from the state left by the one
            // before.
            compress(h, w);
            if (b > 48) {
                int[] frame = new int[16];
                // w[0..15] is saved and restored because the next counter value reuses the same
                // frame.
                System.arraycopy(w, 0, frame, 0, 16);
                System.arraycopy(extra, 0, w, 0, 16);
                compress(h, w);
                System.arraycopy(frame, 0, w, 0, 16);
            }
            for (int i = 0; i < 20 && pos < out.length; i++) {
                out[pos++] = (byte) (h[i >> 2] >>> (24 - 8 * (i & 3)));
            }
        }
        return out;
    }

    /** SHA-1 压缩函数; 与原实现一样把扩展字写回 w[16..79]。 */
    private static void compress(int[] h, int[] w) {
        for (int t = 16; t < 80; t++) {
            int x = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
            w[t] = (x << 1) | (x >>> 31);
        }
        int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];
        for (int t = 0; t < 80; t++) {
            int f = t < 20 ? ((b & c) | (~b & d)) + 0x5A827999
                    : t < 40 ? (b ^ c ^ d) + 0x6ED9EBA1
                    : t < 60 ? ((b & c) | (b & d) | (c & d)) + 0x8F1BBCDC
                    : (b ^ c ^ d) + 0xCA62C1D6;
            int tmp = ((a << 5) | (a >>> 27)) + f + e + w[t];
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = tmp;
        }
        // The state is updated in place, so the caller sees the new h.
        h[0] += a;
        h[1] += b;
        h[2] += c;
        h[3] += d;
        h[4] += e;
    }
}
