/* Stand-in for the T-store billing library's ItemUse (com.feelingk.iap.net); the game reads none of it. */
package com.feelingk.iap.net;

public class ItemUse
{
}
