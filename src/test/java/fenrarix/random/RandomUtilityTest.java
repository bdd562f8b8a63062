/*
 * Checks randomIntegers, which picks a number of distinct integers from an inclusive span, using a
 * seed, a Random or a supplier of doubles as the source. The returned set keeps the order of the
 * picks.
 */
package fenrarix.random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RandomUtilityTest {

    @Test
    void distinctValuesStayInsideTheSpan() {
        for (long seed = 0; seed < 50; seed++) {
            for (int[] span : new int[][] { { -5, -1 }, { -3, 4 }, { 2, 9 } }) {
                // Fifty seeds for each of an all-negative span, a span crossing zero and a
                // positive span, with 3 picks each.
                Set<Integer> values = RandomUtility.randomIntegers(span[0], span[1], 3, seed);
                assertEquals(3, values.size());
                for (int value : values) {
                    assertTrue(value >= span[0] && value <= span[1], values + " outside " + span[0] + ".." + span[1]);
                }
            }
        }
        // Bounds given high first still make the span -5..-1, and asking for 9 of its 5 values
        // gives all 5.
        assertEquals(Set.of(-5, -4, -3, -2, -1), RandomUtility.randomIntegers(-1, -5, 9, new Random(7L)));
    }

    @Test
    void takenValuesMoveToTheNearestFreeNeighbourWrappingInTheSpan() {
        // A source that always gives 0.99 lands every pick on 3. Each repeat then moves to the
        // nearest free value, wrapping from 3 to 0: 0 first, then 2, then 1 at distance two.
        Set<Integer> values = RandomUtility.randomIntegers(0, 3, 4, () -> 0.99);

        assertEquals(List.of(3, 0, 2, 1), new ArrayList<>(values));
    }
}
