/* Stand-in for libnative-lib, the native video renderer behind
 * com.solmerex.ae_video_android.AeVideoUtils. It renders nothing: it writes its output file by
 * copying one of its inputs, and returns 0, or non-zero when an input is missing.
 *
 * init(root)     remembers the template source root (FileManager.getSourcePath()).
 * outPut(...)    AeVideoUtils.starMakeVideo passes the output path as src and the template id as
 *                frameTime. With images (each must exist) it copies <root>/<templateId>/template.mp4
 *                to src; with none it copies the clip named by audioPath to src.
 * ffmpegTool(a)  copies the file after "-i" to the last argument.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

static char source_root[4096];

static int is_file(const char *path) {
    struct stat st;
    return path != NULL && path[0] != '\0' && stat(path, &st) == 0 && S_ISREG(st.st_mode);
}

/* 0 on success, 2 when the input is missing, 3 when the copy fails. */
static int copy_file(const char *from, const char *to) {
    if (!is_file(from)) return 2;
    if (to == NULL || to[0] == '\0') return 3;
    FILE *in = fopen(from, "rb");
    if (in == NULL) return 2;
    FILE *out = fopen(to, "wb");
    if (out == NULL) { fclose(in); return 3; }
    char buf[65536];
    size_t n;
    int rc = 0;
    while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
        if (fwrite(buf, 1, n, out) != n) { rc = 3; break; }
    }
    if (ferror(in)) rc = 3;
    fclose(in);
    if (fclose(out) != 0) rc = 3;
    if (rc != 0) remove(to);
    return rc;
}

/* A copy of a Java string into buf (empty for null); returns buf. */
static char *get_string(JNIEnv *env, jstring s, char *buf, size_t size) {
    buf[0] = '\0';
    if (s == NULL) return buf;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) return buf;
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

static char *get_element(JNIEnv *env, jobjectArray array, jsize i, char *buf, size_t size) {
    jstring s = (jstring) (*env)->GetObjectArrayElement(env, array, i);
    get_string(env, s, buf, size);
    if (s != NULL) (*env)->DeleteLocalRef(env, s);
    return buf;
}

JNIEXPORT jstring JNICALL
Java_com_solmerex_ae_1video_1android_AeVideoUtils_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "native-lib stand-in");
}

JNIEXPORT jint JNICALL
Java_com_solmerex_ae_1video_1android_AeVideoUtils_init(JNIEnv *env, jobject thiz, jstring tempPath) {
    get_string(env, tempPath, source_root, sizeof source_root);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_solmerex_ae_1video_1android_AeVideoUtils_outPut(JNIEnv *env, jobject thiz, jobjectArray images,
        jint width, jstring src, jint frameTime, jstring type, jstring out, jstring audioPath,
        jobjectArray avfilter, jint avfilterType, jstring tempPath, jint watermarkType) {
    char output[4096], input[4096];
    get_string(env, src, output, sizeof output);
    jsize count = images == NULL ? 0 : (*env)->GetArrayLength(env, images);
    if (count > 0) {
        for (jsize i = 0; i < count; i++) {
            if (!is_file(get_element(env, images, i, input, sizeof input))) return 1;
        }
        size_t len = strlen(source_root);
        const char *sep = (len > 0 && source_root[len - 1] == '/') ? "" : "/";
        snprintf(input, sizeof input, "%s%s%d/template.mp4", source_root, sep, (int) frameTime);
    } else {
        get_string(env, audioPath, input, sizeof input);
    }
    return copy_file(input, output);
}

JNIEXPORT jint JNICALL
Java_com_solmerex_ae_1video_1android_AeVideoUtils_exit(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_solmerex_ae_1video_1android_AeVideoUtils_ffmpegTool(JNIEnv *env, jobject thiz, jobjectArray args) {
    char arg[4096], input[4096], output[4096];
    jsize count = args == NULL ? 0 : (*env)->GetArrayLength(env, args);
    input[0] = '\0';
    for (jsize i = 0; i + 1 < count; i++) {
        if (strcmp(get_element(env, args, i, arg, sizeof arg), "-i") == 0) {
            get_element(env, args, i + 1, input, sizeof input);
            break;
        }
    }
    if (input[0] == '\0' || count < 1) return 1;
    get_element(env, args, count - 1, output, sizeof output);
    return copy_file(input, output);
}
