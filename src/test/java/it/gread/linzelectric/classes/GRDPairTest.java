/*
 * Checks that pairs whose first element is the same instance act as one key in a hash set,
 * whatever their second element.
 */
package it.gread.linzelectric.classes;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GRDPairTest {

    @Test
    public void pairsWithTheSameFirstInstanceAreOneKey() {
        Object first = new Object();
        Set<GRDPair<Object, String>> pairs = new HashSet<>();
        pairs.add(new GRDPair<>(first, "a"));
        pairs.add(new GRDPair<>(first, "b"));

        // Two adds with different second values leave one entry, and a third value still finds it.
        assertEquals(1, pairs.size());
        assertTrue(pairs.contains(new GRDPair<>(first, "c")));
    }
}
