/*
 * Blurs a bitmap in two passes. Each row is blurred into separate red, green and blue arrays, then
 * each column of those arrays is blurred back into the pixel array, keeping every pixel's original
 * alpha. Both passes keep a ring of samples and running sums, so each output pixel costs the same
 * small amount of work whatever the radius.
 */
package ad.net;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class ImageBlur {
    // Stack blur with a radius of 25 on a mutable copy of the bitmap.
    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The input bitmap is never changed; the true flag requests a mutable copy, which
        // setPixels needs at the end.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // Caches the clamped position of each incoming sample, filled on the first row or column
        // and reused by all the others, so it is sized for the larger dimension.
        int[] offsets = new int[Math.max(width, height)];
        // Lookup table that divides a weighted sum by the kernel weight (26 * 26).
        int[] divide = new int[173056];
        // The weights 1..26..1 add up to 26 + 2 * (1 + ... + 25) = 676, so a full window of 255s
        // sums to 172380, which stays below the table size of 256 * 676.
        for (int i = 0; i < 173056; i++) {
            divide[i] = i / 676;
        }
        // 51 = 2 * 25 + 1 slots, one per sample in the window, each holding red, green and blue.
        int[][] stack = (int[][]) Array.newInstance(int.class, 51, 3);
        int index = 0;
        int rowStart = 0;
        // Horizontal pass.
        for (int y = 0; y < height; y++) {
            int bInSum = 0;
            int bSum = 0;
            int gSum = 0;
            int rSum = 0;
            int bOutSum = 0;
            int gOutSum = 0;
            int rOutSum = 0;
            int gInSum = 0;
            int rInSum = 0;
            // Seeds the window for x = 0: offsets left of the row clamp to its first pixel, so
            // that pixel fills all 26 slots from -25 to 0. On a row only 10 wide, offsets from 9
            // to 25 all read the last pixel.
            for (int offset = -25; offset <= 25; offset++) {
                int pixel = pixels[index + Math.min(maxX, Math.max(offset, 0))];
                int[] entry = stack[offset + 25];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // Triangular weight: 26 at the centre, falling by one per step to 1 at offsets of
                // ±25.
                int weight = 26 - Math.abs(offset);
                rSum += entry[0] * weight;
                gSum += entry[1] * weight;
                bSum += entry[2] * weight;
                if (offset > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
            }
            int stackPointer = 25;
            for (int x = 0; x < width; x++) {
                reds[index] = divide[rSum];
                greens[index] = divide[gSum];
                blues[index] = divide[bSum];
                // Subtracting the out sum lowers the weight of every sample on the left half by
                // one, which slides the triangle one step right.
                int r = rSum - rOutSum;
                int g = gSum - gOutSum;
                int b = bSum - bOutSum;
                // This slot holds the oldest, leftmost sample; it leaves the out sum and is
                // overwritten by the new rightmost sample.
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int rOut = rOutSum - entry[0];
                int gOut = gOutSum - entry[1];
                int bOut = bOutSum - entry[2];
                if (y == 0) {
                    // The incoming sample sits 26 columns ahead, clamped to the last column. It is
                    // the same for every row, so it is computed on the first row only.
                    offsets[x] = Math.min(x + 25 + 1, maxX);
                }
                int pixel = pixels[rowStart + offsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int rIn = rInSum + entry[0];
                int gIn = gInSum + entry[1];
                int bIn = bInSum + entry[2];
                // Adding the in sum plus the new sample raises the weight of the right half by
                // one, which completes the slide.
                rSum = r + rIn;
                gSum = g + gIn;
                bSum = b + bIn;
                stackPointer++;
                stackPointer %= 51;
                // The sample now at the centre passes from the in side to the out side of the
                // window.
                int[] next = stack[stackPointer % 51];
                rOutSum = rOut + next[0];
                gOutSum = gOut + next[1];
                bOutSum = bOut + next[2];
                rInSum = rIn - next[0];
                gInSum = gIn - next[1];
                bInSum = bIn - next[2];
                index++;
            }
            // rowStart follows the row base separately from index, and the two are equal at the
            // start of each row.
            rowStart += width;
        }
        // Vertical pass.
        for (int x = 0; x < width; x++) {
            // Starts 25 rows above the top, and the max with 0 makes those rows repeat row 0.
            int rowOffset = width * -25;
            int bSum = 0;
            int gSum = 0;
            int rSum = 0;
            int bInSum = 0;
            int bOutSum = 0;
            int gOutSum = 0;
            int rOutSum = 0;
            int gInSum = 0;
            int rInSum = 0;
            for (int offset = -25; offset <= 25; offset++) {
                int source = Math.max(0, rowOffset) + x;
                int[] entry = stack[offset + 25];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = 26 - Math.abs(offset);
                rSum += reds[source] * weight;
                gSum += greens[source] * weight;
                bSum += blues[source] * weight;
                if (offset > 0) {
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                } else {
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                }
                // Stops advancing at the last row index, so samples past the bottom repeat the
                // last row; with height 10, offsets 9 through 25 all read row 9.
                if (offset < maxY) {
                    rowOffset += width;
                }
            }
            int position = x;
            int stackPointer = 25;
            for (int y = 0; y < height; y++) {
                // Keeps the alpha byte and replaces the RGB bytes with the divided sums, each at
                // most 255, so it fits in its byte.
                pixels[position] = pixels[position] & ~0xffffff | divide[rSum] << 16 | divide[gSum] << 8 | divide[bSum];
                int r = rSum - rOutSum;
                int g = gSum - gOutSum;
                int b = bSum - bOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int rOut = rOutSum - entry[0];
                int gOut = gOutSum - entry[1];
                int bOut = bOutSum - entry[2];
                if (x == 0) {
                    // The incoming row is y + 26, clamped to the last row and stored as a row
                    // start offset; it is computed in the first column only.
                    offsets[y] = Math.min(y + 26, maxY) * width;
                }
                int source = offsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int rIn = rInSum + entry[0];
                int gIn = gInSum + entry[1];
                int bIn = bInSum + entry[2];
                rSum = r + rIn;
                gSum = g + gIn;
                bSum = b + bIn;
                stackPointer++;
                stackPointer %= 51;
                int[] next = stack[stackPointer];
                rOutSum = rOut + next[0];
                gOutSum = gOut + next[1];
                bOutSum = bOut + next[2];
                rInSum = rIn - next[0];
                gInSum = gIn - next[1];
                bInSum = bIn - next[2];
                position += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }
}
