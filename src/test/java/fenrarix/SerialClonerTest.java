/*
 * Checks SerialCloner.clone on a map of lists. The copy must be equal to the original but share
 * neither the map nor its inner list, and an element that cannot be serialized makes clone return
 * null instead of throwing.
 */
package fenrarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class SerialClonerTest
{
	@Test
	void copiesTheGraphWithoutSharingReferences()
	{
		HashMap<String, ArrayList<String>> original = new HashMap<>();
		original.put("k", new ArrayList<>(List.of("v")));

		HashMap<String, ArrayList<String>> copy = SerialCloner.clone(original);

		assertEquals(original, copy);
		assertNotSame(original, copy);
		// Checking the inner list as well as the map is what shows that the copy is deep.
		assertNotSame(original.get("k"), copy.get("k"));
	}

	@Test
	void givesNullWhenAMemberIsNotSerializable()
	{
		assertNull(SerialCloner.clone(new ArrayList<>(List.of(new Object()))));
	}
}
