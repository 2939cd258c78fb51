/*
 * Stand-in for the Soomla store's assets type (billing is not rebuilt here); the game calls none
 * of its members.
 */
package com.soomla.store;

public interface IStoreAssets {
}
