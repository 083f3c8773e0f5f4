/*
 * Replacement for the maker's outside library class hob.hlc.JTrelRead: the try-out / licence /
 * expiry check of the program.
 *
 * THIS REPLACEMENT NEVER GRANTS. isExpired always answers null ("expired / not licensed").
 * There is no key, no licence file and no switch that makes it answer anything else, and none
 * must be added. The callers react to null by closing the program after its window first appears.
 */
package hob.hlc;

public class JTrelRead
	{
	private
JTrelRead()
		{
		}

	/**
	 * Try-out / licence check for a product.
	 * @param nProductId	product number of the caller
	 * @return	always null: expired, no licence is ever granted by this replacement
	 */
	public static
Object isExpired(
			int		nProductId,
			Object	obj1,
			Object	obj2,
			Object	obj3
			)
		{
		return	null;
		}
	}
