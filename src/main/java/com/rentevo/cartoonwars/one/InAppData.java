/*
 * Describes one in-app purchase. The item type picks a table in the nested enum: 0 is gold and 1
 * is enchant stones. The price index 0–7 picks the row for display name, granted amount and price.
 * getItemDolla maps the same index to a separate dollar price. Only types 0 and 1 set
 * enumItemType, so getItemPrice, getItemName and getItem need one of those types.
 */
package com.rentevo.cartoonwars.one;

public class InAppData
{
	private String itemCode;
	
	private int itemType;
	
	private int itemBuySeq;
	
	private int itemPriceInx;
	
	/**
	 * The parameter order puts the price index before the buy sequence, unlike the field order.
	 */
	public InAppData(String _itemCode, int _itemType,  int _itemPriceInx,int _itemBuySeq) 
	{
		itemType = _itemType;
		itemPriceInx = _itemPriceInx;
		itemCode = _itemCode;
		itemBuySeq = _itemBuySeq;
			
		switch(_itemType) {
			case 0:
				enumItemType = EnumItemType.GOLD;
			break;
			case 1:
				enumItemType = EnumItemType.ENCHANT;
			break;
		}
	}

	/**
	 * Builds an entry with no store item code: itemCode stays null and itemBuySeq is -1.
	 */
	public InAppData(int _itemType, int _itemPriceInx) {
		itemType = _itemType;
		itemPriceInx = _itemPriceInx;
		itemCode = null;
		itemBuySeq = -1;
		
		switch(_itemType) {
			case 0:
				enumItemType = EnumItemType.GOLD;
			break;
			case 1:
				enumItemType = EnumItemType.ENCHANT;
			break;
		}
	}
	/**
	 * Assigned only by the constructor switches; any other item type leaves it null.
	 */
	private EnumItemType enumItemType; 

	public int getItemPrice() 
	{
		return enumItemType.getPrice(itemPriceInx);
	}

	public int getItemType() 
	{
		return itemType;
	}
	
	public String getItemName()
	{
		return enumItemType.getName(itemPriceInx);
	}
	
	public String getItemCode() 
	{
		return itemCode;
	}

	public int getItemBuySeq() 
	{
		return itemBuySeq;
	}
	
	public int getItem()
	{
		return enumItemType.getItem(itemPriceInx);
	}
	
	public int getItemPriceIndex() 
	{
		return itemPriceInx;
	}

	/**
	 * Uses only the price index, not the item type, so gold and enchant entries at the same index
	 * share a dollar price. Indexes outside 0–7 return 1000000.
	 */
	public float getItemDolla() 
	{
		float dolla = 0;
		
		switch(itemPriceInx) {
		case 0:
			dolla = 0.99f;
		break;
		case 1:
			dolla = 2.99f;
		break;
		case 2:
			dolla = 4.99f;
		break;
		case 3:
			dolla = 9.99f;
		break;
		case 4:
			dolla = 19.99f;
		break;
		case 5:
			dolla = 29.99f;
		break;
		case 6:
			dolla = 49.99f;
		break;
		case 7:
			dolla = 99.99f;
		break;
		default:
			dolla = 1000000;
		break;
		}

		return dolla;
	}
	
	/**
	 * Each constant supplies its own name and amount tables, while getPrice is shared by both. For
	 * example, index 3 costs 5500 whether it grants 36,000 gold or 25 stones.
	 */
	enum EnumItemType 
	{
		GOLD {
			@Override
			public String getName(int index) {
				String name = "";
				// An index outside 0–7 matches no case and returns the empty string.
				switch(index) {
				case 0:
					name = "3,000 골드";
				break;
				case 1:
					name = "6,000 골드";
				break;
				case 2:
					name = "20,000 골드";
				break;
				case 3:
					name = "36,000 골드";
				break;
				case 4:
					name = "90,000 골드";
				break;
				case 5:
					name = "200,000 골드";
				break;
				case 6:
					name = "320,000 골드";
				break;
				case 7:
					name = "600,000 골드";
				break;
				}

				return name;
			}
			
			@Override
			public int getItem(int index) {
				int item = 0;
				
				// An index outside 0–7 returns 0, so nothing is granted.
				switch(index) {
				case 0:
					item = 3000;
				break;
				case 1:
					item = 6000;
				break;
				case 2:
					item = 20000;
				break;
				case 3:
					item = 36000;
				break;
				case 4:
					item = 90000;
				break;
				case 5:
					item = 200000;
				break;
				case 6:
					item = 320000;
				break;
				case 7:
					item = 600000;
				break;
				}
				
				return item;
			}			
		},
		ENCHANT {
			@Override
			public String getName(int index) {
				String name = "";
				switch(index) {
				case 0:
					name = "강화석 2 개";
				break;
				case 1:
					name = "강화석 4 개";
				break;
				case 2:
					name = "강화석 14 개";
				break;
				case 3:
					name = "강화석 25 개";
					break;
				case 4:
					name = "강화석 60 개";
				break;
				case 5:
					name = "강화석 140 개";
				break;
				case 6:
					name = "강화석 240 개";
				break;
				case 7:
					name = "강화석 450 개";
				break;
				}

				return name;
			}
			
			@Override
			public int getItem(int index) {
				int item = 0;
				
				switch(index) {
				case 0:
					item = 2;
				break;
				case 1:
					item = 4;
				break;
				case 2:
					item = 14;
				break;
				case 3:
					item = 25;
					break;
				case 4:
					item = 60;
				break;
				case 5:
					item = 140;
				break;
				case 6:
					item = 240;
				break;
				case 7:
					item = 450;
				break;
				}
				return item;
			}			
		};

		/**
		 * The same table serves both constants. Indexes outside 0–7 fall to the default of
		 * 10000000.
		 */
		public int getPrice(int index) {
			int price = 0;
			
			switch(index) {
			case 0:
				price = 550;
			break;
			case 1:
				price = 1100;
			break;
			case 2:
				price = 3300;
			break;
			case 3:
				price = 5500;
			break;
			case 4:
				price = 11000;
			break;
			case 5:
				price = 22000;
			break;
			case 6:
				price = 33000;
			break;
			case 7:
				price = 55000;
			break;
			default:
				price = 10000000;
			break;
			}
			return price;
		}

		public abstract int getItem(int index);
		
		public abstract String getName(int index);
	}
}
