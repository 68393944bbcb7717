/* Stand-in for Soomla's cocos2d-x store service: nothing here buys. */
package com.soomla.cocos2dx.store;

public class StoreService {
    private static final StoreService instance = new StoreService();

    public static StoreService getInstance() {
        return instance;
    }
}
