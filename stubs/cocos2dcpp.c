/* Stand-in for the game's native library (cocos2d-x C++ code): empty, so that System.loadLibrary("cocos2dcpp") finds it. */
