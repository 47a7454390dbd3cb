/*
 * Checks InAppData's price, name, amount and dollar lookups for both item types and for input
 * outside the tables.
 */
package com.rentevo.cartoonwars.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class InAppDataTest
{
	private static void assertItem(InAppData item, int price, String name, int amount, float dollars)
	{
		assertEquals(price, item.getItemPrice());
		assertEquals(name, item.getItemName());
		assertEquals(amount, item.getItem());
		assertEquals(dollars, item.getItemDolla(), 0.001f);
	}

	@Test
	public void goldAndStonesShareThePriceTable()
	{
		assertItem(new InAppData(0, 0), 550, "3,000 골드", 3000, 0.99f);
		assertItem(new InAppData(0, 7), 55000, "600,000 골드", 600000, 99.99f);
		assertItem(new InAppData("code", 1, 2, 5), 3300, "강화석 14 개", 14, 4.99f);
	}

	@Test
	public void anUnknownIndexCostsTheMostAndGivesNothing()
	{
		// Index 8 is past the table, so the lookups fall back to a price of 10000000, an empty
		// name, zero items and 1000000 dollars.
		assertItem(new InAppData(1, 8), 10000000, "", 0, 1000000f);
	}

	@Test
	public void anUnknownTypeHasNoPrice()
	{
		// Type 2 has no table, so getItemPrice throws NullPointerException.
		assertThrows(NullPointerException.class, () -> new InAppData(2, 0).getItemPrice());
	}
}
