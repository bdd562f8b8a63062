/*
 * Picks a requested number of distinct integers from an inclusive range by scaling each draw from
 * a ProbabilityDistribution onto that range. The overloads without a distribution wrap a fresh,
 * seeded or supplied Random. A drawn value that is already taken is replaced by a nearby free
 * value, probing outward and wrapping at the ends. The set keeps the picks in selection order.
 */
package fenrarix.random;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import fenrarix.logging.Logger;
import fenrarix.logging.Loggers;

public class RandomUtility {

    public static Set<Integer> randomIntegers(int min, int max, int length) {
        return randomIntegers(min, max, length, new Random());
    }

    public static Set<Integer> randomIntegers(int min, int max, int length, long seed) {
        return randomIntegers(min, max, length, new Random(seed));
    }

    public static Set<Integer> randomIntegers(int min, int max, int length, Random random) {
        // Random.nextDouble yields values in [0,1), which the scaling below maps onto min..max.
        return randomIntegers(min, max, length, () -> random.nextDouble());
    }

    public static Set<Integer> randomIntegers(int min, int max, int length, ProbabilityDistribution random) {
        Logger logger = Loggers.getLogger("RandomUtility.randomIntegers()");
        if (max < min) {
            logger.info("swapping high-low: (low=%d)->high, (high=%d)->low", min, max);
            int temp = min;
            min = max;
            max = temp;
        }
        // The count is inclusive, so min=0 and max=9 give 10; clamping length to it keeps the
        // number of picks within the distinct integers available.
        int range = max + 1 - min;
        logger.info("range=%d", range);
        if (length > range) {
            logger.info("k>range: k=%d, range=%d -> k:=%d", length, range, range);
            length = range;
        }
        Set<Integer> ret = new LinkedHashSet<>();
        for (int i = 0; i < length; i++) {
            double rand = random.generate();
            int value = (int)Math.floor(min + rand*range);
            logger.info("selecting value = %d", value);
            if (ret.contains(value)) {
                logger.info("value %d was already selected, finding a neighbour", value);
                int neighbour, offset = 1;
                // probe alternately above and below the taken value: +1, -1, +2, -2, ...
                do {
                    // Adding range keeps the operand non-negative, and % wraps at the ends: with
                    // min=0 and range=10, value 9 with offset 1 gives 0, and value 0 with offset
                    // -1 gives 9.
                    neighbour = ((value-min)+offset+range)%range+min;
                    // Offsets run 1, -1, 2, -2, and so on, so a taken value 3 tries 4, then 2,
                    // then 5.
                    offset = offset>0 ? -offset : -offset+1;
                    logger.info("trying neighbour %d, in place of value %d", neighbour, value);
                    if (neighbour < 0) {
                        logger.warning("neighbour<0: neighbour=%d, value=%d, range=%d, rand=%1.3f",
                                neighbour, value, range, rand);
                    }
                } while (ret.contains(neighbour));
                value = neighbour;
            }
            logger.info("selected value = %d", value);
            ret.add(value);
        }
        return ret;
    }

    public static void main(String[] args) {
        Loggers.getConsoleLogger("RandomUtility.randomIntegers()");
        // Eleven exceeds the ten values in 0..9, so length is clamped to 10.
        Set<Integer> values = randomIntegers(0, 9, 11, System.currentTimeMillis());
        System.out.println(values);
    }
}
