/*
 * Picks an identifier from two parallel lists by amount: an exact text match first, then the range
 * between neighbouring amounts, then the last identifier. For example, amounts
 * ["0.99","2.99","4.99"] with ids [a,b,c]: "3.50" falls between 2.99 and 4.99 and gives b, while
 * "9" matches no range and gives c.
 */
package com.garvalix.tasks;

import java.util.ArrayList;

public class GetIdentifier {

	public String getIdentifier(String currency, ArrayList<String> amountArray,
			ArrayList<String> identifierArray) {
		String identifier = "";
		boolean isIdentifierAvailable = false;
		for (int i = 0; i < amountArray.size(); i++) {
			String arrayUSd = amountArray.get(i);
			if (currency.equalsIgnoreCase(arrayUSd)) {
				isIdentifierAvailable = true;
				identifier = identifierArray.get(i);
				break;
			}
		}

		// No exact match: take the price range the amount falls into
		if (!isIdentifierAvailable) {
			for (int i = 0; i < amountArray.size() - 1; i++) {

				// If there is no exact match, the amount and every list entry must parse as
				// floats, or NumberFormatException escapes.
				float f = Float.parseFloat(currency);
				float f_i = Float.parseFloat(amountArray.get(i));
				float f_ii = Float.parseFloat(amountArray.get(i + 1));

				if (f <= f_ii && f >= f_i) {
					identifier = identifierArray.get(i);
					isIdentifierAvailable = true;
					break;
				}
			}
			if (!isIdentifierAvailable)
				identifier = identifierArray.get(identifierArray.size() - 1);

		}

		return identifier;
	}

}
