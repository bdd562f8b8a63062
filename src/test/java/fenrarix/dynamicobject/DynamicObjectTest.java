/*
 * Checks DynamicObject's typed setters and getters, and the order of events when visit walks a
 * root with one nested object. It also checks field-set operations that match by name: unifyFields
 * copies the other object's fields over its own, retainFields keeps only names the other object
 * has, and removeFields drops names the other object has.
 */
package fenrarix.dynamicobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DynamicObjectTest {

	@Test
	void typedValuesAndVisitorEvents() {
		DynamicObject root = new DynamicObject();
		DynamicObject child = new DynamicObject();
		root.setInt("n", 42);
		root.setDouble("d", 2.5);
		root.setBoolean("b", true);
		root.setObject("child", child);
		child.setLong("l", 7L);

		assertEquals(42, root.getInt("n"));
		// An int field read as a string gives its decimal text.
		assertEquals("42", root.getString("n"));
		assertEquals(2.5, root.getDouble("d"));
		assertEquals(true, root.getBoolean("b"));
		assertEquals(7L, root.getObject("child").getLong("l"));

		List<String> events = new ArrayList<>();
		// The expected events include n=42, d=2.5, b=true and l=7, all from stringField, so
		// non-string fields come to this callback as text.
		root.visit(new DynamicObject.Visitor() {
			public void enterRoot(DynamicObject obj) {
				events.add("enterRoot");
			}
			public void enterObjectField(DynamicObject parent, String fieldName, DynamicObject obj) {
				assertSame(root, parent);
				assertSame(child, obj);
				events.add("enter " + fieldName);
			}
			public void stringField(DynamicObject parent, String fieldName, String value) {
				events.add(fieldName + "=" + value);
			}
			public void exitRoot(DynamicObject obj) {
				events.add("exitRoot");
			}
			public void exitObjectField(DynamicObject parent, String fieldName, DynamicObject obj) {
				events.add("exit " + fieldName);
			}
		});

		// Field order within an object is not fixed, so only the two ends are checked by position.
		assertEquals("enterRoot", events.get(0));
		assertEquals("exitRoot", events.get(events.size() - 1));
		int enter = events.indexOf("enter child");
		// The child's own fields must come between its enter and exit events.
		assertEquals(List.of("enter child", "l=7", "exit child"), events.subList(enter, enter + 3));
		// Comparing as a set checks everything else without depending on field order.
		assertEquals(Set.of("enterRoot", "n=42", "d=2.5", "b=true", "enter child", "l=7", "exit child", "exitRoot"), Set.copyOf(events));
	}

	@Test
	void unifyRetainAndRemoveWorkOnFieldNames() {
		DynamicObject a = new DynamicObject();
		a.setString("x", "a");
		a.setString("y", "a");
		DynamicObject b = new DynamicObject();
		b.setString("y", "b");
		b.setString("z", "b");

		DynamicObject retained = new DynamicObject();
		// Starting from an empty object, unify copies x and y from a, and retain then keeps only
		// y, the one name b also has, with a's value.
		retained.unifyFields(a);
		retained.retainFields(b);
		assertEquals(Set.of("y"), retained.getAllFieldNames());
		assertEquals("a", retained.getString("y"));

		// Unify adds z and overwrites y with b's value.
		a.unifyFields(b);
		assertEquals(Set.of("x", "y", "z"), a.getAllFieldNames());
		assertEquals("b", a.getString("y"));

		// Remove drops every name that b has, y and z, whatever their values.
		a.removeFields(b);
		assertEquals(Set.of("x"), a.getAllFieldNames());
	}
}
