/*
 * Stand-in for libgame, the game's native code (the Cocos2d-x engine is not rebuilt here). It
 * implements NeocortexHelper's natives by printing which call reached the game, with its key.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *call, jstring key) {
    const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
    printf("libgame: %s(%s)\n", call, k ? k : "null");
    fflush(stdout);
    if (k) (*env)->ReleaseStringUTFChars(env, key, k);
}

#define NC(name) \
    JNIEXPORT void JNICALL Java_com_cydano_NeocortexHelper_##name(JNIEnv *env, jobject self, jstring key) { \
        report(env, #name, key); \
    }

NC(ncGetNextFullscreenAdsFill)
NC(ncAdsDisplayedFullScreen)
NC(ncGetNextBannerAdsFill)
NC(ncAdsDisplayedBanner)
NC(ncGetNextMoreAdsFill)
NC(ncAdsDisplayedMore)
NC(ncGetNextVideoAdsFill)
NC(ncAdsDisplayedVideo)
NC(ncTimerExpired)
NC(ncTimerStopped)
