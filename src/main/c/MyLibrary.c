/*
 * Native library MyLibrary, loaded by class com.cyravex.saba.dzmedic.A: the database password,
 * the asset names of the two databases and the expiry date.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

/* FNV-1a, 64 bits, over a modified UTF-8 string, continued from hash. */
static uint64_t fnv1a(JNIEnv *env, jstring text, uint64_t hash)
{
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    for (const unsigned char *c = (const unsigned char *) chars; *c; c++) {
        hash ^= *c;
        hash *= 0x100000001b3ULL;
    }
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return hash;
}

/* The password: 32 hex digits, two FNV-1a hashes of first then second, and of second then first. */
JNIEXPORT jstring JNICALL Java_com_cyravex_saba_dzmedic_A_a(JNIEnv *env, jobject self, jstring first, jstring second)
{
    uint64_t h1 = fnv1a(env, second, fnv1a(env, first, 0xcbf29ce484222325ULL));
    uint64_t h2 = fnv1a(env, first, fnv1a(env, second, h1));
    char password[33];
    snprintf(password, sizeof password, "%016llx%016llx", (unsigned long long) h1, (unsigned long long) h2);
    return (*env)->NewStringUTF(env, password);
}

/* Asset name of the main database. */
JNIEXPORT jstring JNICALL Java_com_cyravex_saba_dzmedic_A_b(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "dzmedic.db");
}

/* Asset name of the user database. */
JNIEXPORT jstring JNICALL Java_com_cyravex_saba_dzmedic_A_b2(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "dzmedic_user.db");
}

/* Expiry date, dd-MM-yyyy: this build has expired. */
JNIEXPORT jstring JNICALL Java_com_cyravex_saba_dzmedic_A_p(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "31-12-2024");
}
