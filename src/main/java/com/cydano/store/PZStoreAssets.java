package com.cydano.store;

import com.soomla.store.IStoreAssets;

/**
 * The game's store assets, handed to the store when the game opens it.
 */
public class PZStoreAssets implements IStoreAssets {
}
