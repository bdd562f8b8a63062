package fenrarix.dynamicobject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds named fields whose values are either Strings or nested DynamicObjects. The number and
 * boolean setters store the String.valueOf text, and the typed getters parse that text back. For
 * example, setInt("n", 42) stores "42".
 */
public class DynamicObject {
	
	private Map<String, Object> fields = new HashMap<String, Object>();
	
	/**
	 * deletes the specified field
	 * @param field name of the field, if it doesn't exists, no action is performed
	 */
	public void delete(String field) {
		fields.remove(field);
	}
	/**
	 * add or replace a sub-object
	 * @param field name of the field, if it exists already, this will be replaced
	 * @param value object to be set
	 */
	public void setObject(String field, DynamicObject value) {
		this.fields.put(field, value);
	}
	/**
	 * add or replace a text or number field
	 * @param field name of the field, if it exists already, this will be replaced
	 * @param value object to be set
	 */
	public void setString(String field, String value) {
		this.fields.put(field, value);
	}
	/**
	 * add or replace a text or number field
	 * @param field name of the field, if it exists already, this will be replaced
	 * @param value object to be set
	 */
	public void setInt(String field, int value) {
		this.fields.put(field, String.valueOf(value));
	}
	/**
	 * add or replace a text or number field
	 * @param field name of the field, if it exists already, this will be replaced
	 * @param value object to be set
	 */
	public void setLong(String field, long value) {
		this.fields.put(field, String.valueOf(value));
	}
	/**
	 * add or replace a text or number field
	 * @param field name of the field, if it exists already, this will be replaced
	 * @param value object to be set
	 */
	public void setFloat(String field, float value) {
		this.fields.put(field, String.valueOf(value));
	}
	/**
	 * add or replace a text or number field
	 * @param field name of the field, if it exists already, this will be replaced
	 * @param value object to be set
	 */
	public void setDouble(String field, double value) {
		this.fields.put(field, String.valueOf(value));
	}
	/**
	 * add or replace a text or number field
	 * @param field name of the field, if it exists already, this will be replaced
	 * @param value object to be set
	 */
	public void setBoolean(String field, boolean value) {
		this.fields.put(field, String.valueOf(value));
	}
	
	
	/**
	 * gets a sub-object previously set
	 * @param field name of the field
	 */
	public DynamicObject getObject(String field) {
		// A missing field returns null. A field holding text throws ClassCastException.
		return (DynamicObject) fields.get(field);
	}
	/**
	 * gets a text or number field as it is stored
	 * @param field name of the field
	 */
	public String getString(String field) {
		return (String) fields.get(field);
	}
	/**
	 * gets a text or number field, which must be compatible with the int type
	 * @param field name of the field
	 */
	public int getInt(String field) {
		// A missing field reaches Integer.parseInt(null), which throws NumberFormatException. Long
		// behaves the same way.
		return Integer.parseInt((String) fields.get(field));
	}
	/**
	 * gets a text or number field, which must be compatible with the long type
	 * @param field name of the field
	 */
	public long getLong(String field) {
		return Long.parseLong((String) fields.get(field));
	}
	/**
	 * gets a text or number field, which must be compatible with the float type
	 * @param field name of the field
	 */
	public float getFloat(String field) {
		// A missing field makes parseFloat throw NullPointerException, not NumberFormatException.
		// Double behaves the same way.
		return Float.parseFloat((String) fields.get(field));
	}
	/**
	 * gets a text or number field, which must be compatible with the double type
	 * @param field name of the field
	 */
	public double getDouble(String field) {
		return Double.parseDouble((String) fields.get(field));
	}
	/**
	 * gets a text or number field, which must be compatible with the boolean type
	 * @param field name of the field
	 */
	public boolean getBoolean(String field) {
		// Any text other than "true" (ignoring case), including a missing field, gives false.
		return Boolean.parseBoolean((String) fields.get(field));
	}
	
	
	public Set<String> getAllFieldNames() {
		// This is a read-only live view, so it reflects later changes to this object.
		return Collections.unmodifiableSet(fields.keySet());
	}
	public Set<Map.Entry<String, Object>> getAllFields(){
		return Collections.unmodifiableSet(fields.entrySet());
	}
	public void unifyFields(DynamicObject obj) {
		// Same-named fields here are overwritten by obj's values. Nested objects are shared by
		// reference, not duplicated.
		fields.putAll(obj.fields);
	}
	public void retainFields(DynamicObject obj) {
		// Keeps only the names also present in obj. The values kept are this object's own.
		fields.keySet().retainAll(obj.fields.keySet());
	}
	public void removeFields(DynamicObject obj) {
		fields.keySet().removeAll(obj.fields.keySet());
	}
	public void clear() {
		fields.clear();
	}
	
	/**
	 * Depth-first walk. enterRoot and exitRoot fire only for the object visit was called on.
	 * Nested objects get enterObjectField and exitObjectField with their parent and field name. An
	 * object reachable from itself would recurse without end.
	 */
	public void visit(Visitor visitor) {
		this.visit(null, null, visitor);
	}
	private void visit(DynamicObject parent, String fieldName, Visitor visitor) {
		if(parent == null)
			visitor.enterRoot(this);
		else
			visitor.enterObjectField(parent, fieldName, this);
		// Field order follows HashMap iteration, not insertion order.
		for(Map.Entry<String, Object> field : fields.entrySet()) {
			// A null stored through setString is not an instance, so it reaches stringField as
			// null.
			if(field.getValue() instanceof DynamicObject)
				((DynamicObject) field.getValue()).visit(this, field.getKey(), visitor);
			else
				visitor.stringField(this, field.getKey(), (String) field.getValue());
		}
		if(parent == null)
			visitor.exitRoot(this);
		else
			visitor.exitObjectField(parent, fieldName, this);
	}
	
	public static interface Visitor {
		/**
		 * visiting a DynamicObject
		 */
		public void enterRoot(DynamicObject obj);
		/**
		 * visiting a DynamicObject's sub-object
		 */
		public void enterObjectField(DynamicObject parent, String fieldName, DynamicObject obj);
		/**
		 * visiting a DynamicObject's text/number field
		 */
		public void stringField(DynamicObject parent, String fieldName, String value);
		
		/**
		 * finished visiting a DynamicObject
		 */
		public void exitRoot(DynamicObject obj);
		/**
		 * finished visiting a DynamicObject's sub-object
		 */
		public void exitObjectField(DynamicObject parent, String fieldName, DynamicObject obj);
	}
}
