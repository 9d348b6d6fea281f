/*
 * A lazily created single instance holds a fixed array of names, looked up by index or returned as
 * list items.
 */
package unnamed;

import java.util.Vector;

public final class PaymentMethods {

	private static PaymentMethods instance = null;
	
	private String [] paymentMethodNames = {"\u0646\u0642\u062f\u064a", "\u062d\u0648\u0627\u0644\u0647", "\u0686\u06a9",
			"\u06a9\u0627\u0631\u062a \u0628\u0647 \u06a9\u0627\u0631\u062a", "\u063a\u06cc\u0631\u0647..."};
	
	public static PaymentMethods getInstance() {
		if(instance == null)
			instance = new PaymentMethods();
		return instance;
	}
	
	/**
	 * An index outside the array yields an empty string, not an exception.
	 */
	public final String getName(int key) {
		if(key >= 0 && key < paymentMethodNames.length)
			return paymentMethodNames[key];
		
		return "";					
	}
	
	/**
	 * Item keys equal the array indices, so getName recovers each name.
	 */
	public final Vector getItems() {
		Vector ret = new Vector();
		for(int i = 0; i< paymentMethodNames.length; i++) {
			ret.addElement(new ListItem2(i, paymentMethodNames[i]));
		}
		
		return ret;
	}
}
