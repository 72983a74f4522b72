/*
 * Stand-in for the Mevo radar's native library (libmevointf.so): the device side that the app
 * reaches through JNI from com.cytevia.sportintf.SportIntfManager and
 * com.cytevia.mevointf.MevoIntfManager. It is not the radar's software; it behaves as the radars
 * that a CSV file describes, so that the app's code runs without a device.
 *
 * The file: its path comes from the system property mevo.radar.shots or, without it, from the
 * environment variable MEVO_RADAR_SHOTS (an example ships beside this file: shots.csv). Cells are
 * split at commas (no quoting). A row whose first cell is "kind" is a header: it names the columns
 * of the rows below it. Every other row starts with its kind:
 *   device  one radar that discovery finds (name, rssi, address, firmware versions, battery, ...);
 *   golf, hit, pitch  one shot each. Each arm takes the next shot of the kind that the processing
 *           mode asks for (3 pitch only, 4 hit only, any other golf), wrapping at the end, and,
 *           wait_s seconds later (if still armed), fires BeginTracking, a status that is no longer
 *           armed, and the result from it; a shot that a disarm or a new arm cut off stays the next one;
 *   text    one text message of the radar (source, text), sent when a radar connects.
 * A column named like a field of the object that the library builds (sport.Status,
 * sport.BatteryStatus, sport.BeginTracking, mevo.MevoGolfResult, ...) sets that field; a non-empty
 * value also sets the field's ...Available flag; lists ("a;b;c") fill float arrays; a column named
 * x with no field x goes to a method setXFromInt(int). Other columns are the library's own:
 * name, rssi, address, avrFirmwareVersion, dspFirmwareVersion, secureDfu, wait_s, sampleAvailable.
 * What the radar went through (the next shots, firmware written to it) belongs to the file: another
 * file is another radar. Callbacks run on the caller's thread, but for the shot and the firmware
 * write, which run on the radar's own thread (attached to the JVM) as the device's timing has it.
 * A firmware package (<version>.zip in the firmware location) newer than the radar's DSP version is
 * offered for the DSP (FirmwareUpdateAvailable) when the radar connects and when a download ends.
 */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <time.h>

#define SPORT(name) Java_com_cytevia_sportintf_SportIntfManager_JNI##name
#define MEVO(name) Java_com_cytevia_mevointf_MevoIntfManager_JNI##name
#define MAX_CELLS 64
#define TEXT 512

enum { GOLF, HIT, PITCH };
static const char *KINDS[] = { "golf", "hit", "pitch" };
static const char *RESULT_CLASSES[] = { "com/cytevia/mevo/MevoGolfResult", "com/cytevia/mevo/MevoBaseballHitResult", "com/cytevia/mevo/MevoBaseballPitchResult" };
static const char *RESULT_CALLBACKS[] = { "CallbackMevoGolfResult", "CallbackMevoBaseballHitResult", "CallbackMevoBaseballPitchResult" };

enum { SENSOR_TO_TEE, ALTITUDE, PRC_TIME_OFFSET, ANGLE_BREAK_POINT, ANGLE_BREAK_WEIGHT,
       SPEED_OFFSET, ELEV_OFFSET, TEE_TO_GROUND, SENSOR_TO_GROUND, PARAMETERS };

/* One row of the file with the header above it (text); the cells point into the two line copies. */
typedef struct { int n; char *name[MAX_CELLS]; char *value[MAX_CELLS]; char *line, *head, *text; } Record;

typedef struct { Record rec; int kind; unsigned generation; } Shot;
typedef struct { jbyte target; char file[TEXT]; char version[TEXT]; } Write;

static struct {
    pthread_mutex_t lock;
    JavaVM *vm;
    jclass sport, mevo, status, battery, begin, message, result[3];
    int discovered, connected, armed, mode, single_shot, club_type, abort;
    unsigned generation;
    char device[TEXT], shots[TEXT], prc[TEXT], firmware[TEXT], dsp_written[TEXT];
    int cursor[3];
    float parameter[PARAMETERS];
    int parameter_set[PARAMETERS];
    char sample_guid[64], sample[4 * TEXT];
} S = { .lock = PTHREAD_MUTEX_INITIALIZER };

static void lock(void) { pthread_mutex_lock(&S.lock); }
static void unlock(void) { pthread_mutex_unlock(&S.lock); }

static void copy(char *to, const char *from) { snprintf(to, TEXT, "%s", from ? from : ""); }

/* ---------------------------------------------------------------- the file */

static int split(char *line, char **cells) {
    int n = 0;
    for (char *c = line; n < MAX_CELLS; n++) {
        cells[n] = c;
        char *comma = strchr(c, ',');
        if (!comma) { n++; break; }
        *comma = 0;
        c = comma + 1;
    }
    return n;
}

static void chomp(char *line) {
    size_t len = strlen(line);
    while (len && (line[len - 1] == '\n' || line[len - 1] == '\r')) line[--len] = 0;
}

static void free_record(Record *r) { free(r->line); free(r->head); free(r->text); memset(r, 0, sizeof *r); }

/* Counts the rows of this kind; with rec, also fills it with the row at index. */
static int find_record(const char *path, const char *kind, int index, Record *rec) {
    FILE *f = path && *path ? fopen(path, "r") : NULL;
    if (!f) return 0;
    char line[4 * TEXT], head[4 * TEXT] = "", first[TEXT];
    int count = 0;
    while (fgets(line, sizeof line, f)) {
        chomp(line);
        snprintf(first, sizeof first, "%s", line);
        char *comma = strchr(first, ',');
        if (comma) *comma = 0;
        if (strcmp(first, "kind") == 0) { snprintf(head, sizeof head, "%s", line); continue; }
        if (strcmp(first, kind) != 0) continue;
        if (rec && count == index) {
            char *names[MAX_CELLS];
            rec->line = strdup(line);
            rec->head = strdup(head);
            rec->text = malloc(strlen(head) + strlen(line) + 3);
            sprintf(rec->text, "%s\n%s\n", head, line);
            int values = split(rec->line, rec->value), heads = split(rec->head, names);
            rec->n = values < heads ? values : heads;
            memcpy(rec->name, names, sizeof names);
        }
        count++;
    }
    fclose(f);
    return count;
}

/* A cell's value, or NULL where the row has none (an empty cell counts as none). */
static const char *get(const Record *r, const char *name) {
    for (int i = 0; i < r->n; i++)
        if (strcmp(r->name[i], name) == 0) return *r->value[i] ? r->value[i] : NULL;
    return NULL;
}

static int truth(const char *v) { return v && (strcmp(v, "1") == 0 || strcmp(v, "true") == 0); }

/* The file's path: system property mevo.radar.shots, else environment variable MEVO_RADAR_SHOTS. */
static void shots_path(JNIEnv *env, char *path) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get_property = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, get_property, (*env)->NewStringUTF(env, "mevo.radar.shots"));
    if (value) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        copy(path, chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    } else {
        copy(path, getenv("MEVO_RADAR_SHOTS"));
    }
}

/* Another file is another radar: its shots start at the first row, with nothing written to it.
 * Called under the lock. */
static void follow(const char *path) {
    if (strcmp(path, S.shots) == 0) return;
    copy(S.shots, path);
    memset(S.cursor, 0, sizeof S.cursor);
    *S.dsp_written = 0;
}

static int device_record(JNIEnv *env, int index, Record *rec) {
    char path[TEXT];
    shots_path(env, path);
    return find_record(path, "device", index, rec) > index;
}

/* The record of the connected radar. */
static int connected_device(JNIEnv *env, Record *rec) {
    char name[TEXT];
    lock();
    int connected = S.connected;
    copy(name, S.device);
    unlock();
    for (int i = 0; connected && device_record(env, i, rec); i++) {
        const char *n = get(rec, "name");
        if (n && strcmp(n, name) == 0) return 1;
        free_record(rec);
    }
    return 0;
}

/* ---------------------------------------------------------------- Java objects and callbacks */

static jboolean fire(JNIEnv *env, jclass cls, const char *name, const char *signature, ...) {
    jmethodID method = (*env)->GetStaticMethodID(env, cls, name, signature);
    if (!method) return JNI_FALSE;
    va_list args;
    va_start(args, signature);
    (*env)->CallStaticVoidMethodV(env, cls, method, args);
    va_end(args);
    return !(*env)->ExceptionCheck(env);
}

static jfieldID field(JNIEnv *env, jclass cls, const char *name, const char *signature) {
    jfieldID f = (*env)->GetFieldID(env, cls, name, signature);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return NULL; }
    return f;
}

static void set_boolean(JNIEnv *env, jobject obj, const char *name, int value) {
    jfieldID f = field(env, (*env)->GetObjectClass(env, obj), name, "Z");
    if (f) (*env)->SetBooleanField(env, obj, f, value ? JNI_TRUE : JNI_FALSE);
}

static void set_string(JNIEnv *env, jobject obj, const char *name, const char *value) {
    jfieldID f = field(env, (*env)->GetObjectClass(env, obj), name, "Ljava/lang/String;");
    if (f) (*env)->SetObjectField(env, obj, f, (*env)->NewStringUTF(env, value));
}

static void set_float_array(JNIEnv *env, jobject obj, jfieldID f, const char *list) {
    float values[MAX_CELLS];
    int n = 0;
    for (const char *c = list; n < MAX_CELLS && *c; n++) {
        char *end;
        values[n] = strtof(c, &end);
        c = *end == ';' ? end + 1 : end + strlen(end);
    }
    jfloatArray array = (*env)->GetObjectField(env, obj, f);
    if (!array) {
        array = (*env)->NewFloatArray(env, n);
        (*env)->SetObjectField(env, obj, f, array);
    }
    jsize length = (*env)->GetArrayLength(env, array);
    (*env)->SetFloatArrayRegion(env, array, 0, n < length ? n : length, values);
}

/* Sets the field (or calls the setter) that a column names; see the top of this file. */
static void apply_cell(JNIEnv *env, jobject obj, const char *name, const char *value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID f;
    if ((f = field(env, cls, name, "F"))) (*env)->SetFloatField(env, obj, f, strtof(value, NULL));
    else if ((f = field(env, cls, name, "I"))) (*env)->SetIntField(env, obj, f, atoi(value));
    else if ((f = field(env, cls, name, "Z"))) (*env)->SetBooleanField(env, obj, f, truth(value));
    else if ((f = field(env, cls, name, "B"))) (*env)->SetByteField(env, obj, f, (jbyte) atoi(value));
    else if ((f = field(env, cls, name, "C"))) (*env)->SetCharField(env, obj, f, (jchar) atoi(value));
    else if ((f = field(env, cls, name, "J"))) (*env)->SetLongField(env, obj, f, strtoll(value, NULL, 10));
    else if ((f = field(env, cls, name, "Ljava/lang/String;"))) set_string(env, obj, name, value);
    else if ((f = field(env, cls, name, "[F"))) set_float_array(env, obj, f, value);
    else {
        char setter[TEXT];
        snprintf(setter, sizeof setter, "set%c%sFromInt", toupper((unsigned char) name[0]), name + 1);
        jmethodID m = (*env)->GetMethodID(env, cls, setter, "(I)V");
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        else (*env)->CallVoidMethod(env, obj, m, atoi(value));
        return;
    }
    char available[TEXT];
    snprintf(available, sizeof available, "%sAvailable", name);
    set_boolean(env, obj, available, 1);
}

static jobject build(JNIEnv *env, jclass cls, const Record *rec) {
    jobject obj = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    for (int i = 0; rec && i < rec->n; i++)
        if (*rec->value[i]) apply_cell(env, obj, rec->name[i], rec->value[i]);
    return obj;
}

/* ioStatus: 0 opening, 1 opened, 2 closing, 3 closed (sport.Status.IOStatusEnum). */
static jboolean fire_status(JNIEnv *env, const Record *dev, int active, int io, int connected, int arming, int armed) {
    jobject status = build(env, S.status, dev);
    set_boolean(env, status, "active", active);
    set_boolean(env, status, "avrConnected", connected);
    set_boolean(env, status, "dspConnected", connected);
    set_boolean(env, status, "dspArming", arming);
    set_boolean(env, status, "dspArmed", armed);
    (*env)->CallVoidMethod(env, status, (*env)->GetMethodID(env, S.status, "setIOStatusFromInt", "(I)V"), io);
    return fire(env, S.sport, "CallbackRadarStatusChanged", "(Lcom/cytevia/sport/Status;)V", status);
}

static jstring text(JNIEnv *env, const char *value) { return (*env)->NewStringUTF(env, value ? value : ""); }

static void guid(char *out) {
    unsigned char b[16];
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f || fread(b, 1, sizeof b, f) != sizeof b)
        for (int i = 0; i < 16; i++) b[i] = (unsigned char) rand();
    if (f) fclose(f);
    sprintf(out, "%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x",
            b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15]);
}

static void stamp(JNIEnv *env, jobject obj, const char *id) {
    struct timeval now;
    gettimeofday(&now, NULL);
    char date[64];
    strftime(date, sizeof date, "%Y-%m-%dT%H:%M:%S", localtime(&now.tv_sec));
    set_string(env, obj, "guid", id);
    set_string(env, obj, "triggerDateTime", date);
    jfieldID epoch = field(env, (*env)->GetObjectClass(env, obj), "epochTime", "J");
    if (epoch) (*env)->SetLongField(env, obj, epoch, (jlong) now.tv_sec * 1000 + now.tv_usec / 1000);
}

/* ---------------------------------------------------------------- the shot, on the radar's own thread */

static void fire_shot(JNIEnv *env, Shot *shot) {
    char id[64];
    guid(id);
    jobject begin = build(env, S.begin, &shot->rec);
    stamp(env, begin, id);
    if (!fire(env, S.sport, "CallbackRadarBeginTracking", "(Lcom/cytevia/sport/BeginTracking;)V", begin)) return;
    /* tracking the shot ends the armed state: the next shot needs a new arm */
    lock();
    S.armed = 0;
    unlock();
    Record dev = { 0 };
    if (connected_device(env, &dev)) {
        int ok = fire_status(env, &dev, 1, 1, 1, 0, 0);
        free_record(&dev);
        if (!ok) return;
    }
    jobject result = build(env, S.result[shot->kind], &shot->rec);
    stamp(env, result, id);
    char signature[TEXT];
    snprintf(signature, sizeof signature, "(L%s;)V", RESULT_CLASSES[shot->kind]);
    if (!fire(env, S.mevo, RESULT_CALLBACKS[shot->kind], signature, result)) return;
    lock();
    snprintf(S.sample_guid, sizeof S.sample_guid, "%s", id);
    snprintf(S.sample, sizeof S.sample, "%s", shot->rec.text);
    unlock();
    if (truth(get(&shot->rec, "sampleAvailable")))
        fire(env, S.sport, "CallbackRadarSampleDownloadAvailable", "()V");
}

static void pause_seconds(double seconds) {
    if (seconds <= 0) return;
    struct timespec t = { (time_t) seconds, (long) ((seconds - (time_t) seconds) * 1e9) };
    nanosleep(&t, NULL);
}

static void *shot_thread(void *arg) {
    Shot *shot = arg;
    const char *wait = get(&shot->rec, "wait_s");
    pause_seconds(wait ? atof(wait) : 0);
    lock();
    int go = S.armed && S.generation == shot->generation;
    if (go) S.cursor[shot->kind]++; /* a shot that an arm lost before it came stays next */
    unlock();
    JNIEnv *env;
    if (go && (*S.vm)->AttachCurrentThreadAsDaemon(S.vm, (void **) &env, NULL) == JNI_OK) {
        fire_shot(env, shot);
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
        (*S.vm)->DetachCurrentThread(S.vm);
    }
    free_record(&shot->rec);
    free(shot);
    return NULL;
}

/* ---------------------------------------------------------------- MevoIntfManager */

JNIEXPORT jlong JNICALL MEVO(CreateMevoController)(JNIEnv *env, jclass cls) {
    (*env)->GetJavaVM(env, &S.vm);
    S.mevo = (*env)->NewGlobalRef(env, cls);
    S.sport = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/cytevia/sportintf/SportIntfManager"));
    S.status = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/cytevia/sport/Status"));
    S.battery = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/cytevia/sport/BatteryStatus"));
    S.begin = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/cytevia/sport/BeginTracking"));
    S.message = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/cytevia/sportintf/structures/TextMessage"));
    for (int k = GOLF; k <= PITCH; k++)
        S.result[k] = (*env)->NewGlobalRef(env, (*env)->FindClass(env, RESULT_CLASSES[k]));
    return (jlong) (intptr_t) &S;
}

JNIEXPORT jstring JNICALL MEVO(GetMevoControllerVersion)(JNIEnv *env, jclass cls, jlong h) {
    return text(env, MEVOINTF_VERSION);
}

JNIEXPORT void JNICALL MEVO(FindBluetoothDevices)(JNIEnv *env, jclass cls, jlong h) {
    if (!fire(env, S.sport, "CallbackRadarDeviceDiscoveryStarted", "(I)V", 0)) return;
    char path[TEXT];
    shots_path(env, path);
    int count = find_record(path, "device", -1, NULL);
    lock();
    S.discovered = count;
    unlock();
    fire(env, S.sport, "CallbackRadarDeviceDiscoveryFinished", "(I)V", count);
}

JNIEXPORT jint JNICALL MEVO(GetBluetoothDeviceCount)(JNIEnv *env, jclass cls, jlong h) {
    lock();
    int count = S.discovered;
    unlock();
    return count;
}

/* A cell of the index-th radar that the last discovery found (NULL past them). */
static const char *discovered_cell(JNIEnv *env, int index, const char *name, Record *rec) {
    lock();
    int found = index < S.discovered;
    unlock();
    return found && device_record(env, index, rec) ? get(rec, name) : NULL;
}

static jstring device_cell(JNIEnv *env, int index, const char *name) {
    Record rec = { 0 };
    jstring value = text(env, discovered_cell(env, index, name, &rec));
    free_record(&rec);
    return value;
}

JNIEXPORT jstring JNICALL MEVO(GetBluetoothDeviceName)(JNIEnv *env, jclass cls, jlong h, jint index) {
    return device_cell(env, index, "name");
}

JNIEXPORT jstring JNICALL MEVO(GetBluetoothDeviceAddress)(JNIEnv *env, jclass cls, jlong h, jint index) {
    return device_cell(env, index, "address");
}

JNIEXPORT jint JNICALL MEVO(GetBluetoothDeviceRSSI)(JNIEnv *env, jclass cls, jlong h, jint index) {
    Record rec = { 0 };
    const char *rssi = discovered_cell(env, index, "rssi", &rec);
    int value = rssi ? atoi(rssi) : 0;
    free_record(&rec);
    return value;
}

static void offer_update(JNIEnv *env);

/* The file's text rows, each sent as a text message of the radar. */
static jboolean send_messages(JNIEnv *env) {
    char path[TEXT];
    shots_path(env, path);
    jboolean ok = JNI_TRUE;
    for (int i = 0, count = find_record(path, "text", -1, NULL); ok && i < count; i++) {
        Record rec = { 0 };
        find_record(path, "text", i, &rec);
        ok = fire(env, S.sport, "CallbackRadarTextMessage", "(Lcom/cytevia/sportintf/structures/TextMessage;)V", build(env, S.message, &rec));
        free_record(&rec);
    }
    return ok;
}

JNIEXPORT void JNICALL MEVO(OpenBluetoothConnection)(JNIEnv *env, jclass cls, jlong h, jstring name) {
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    char path[TEXT];
    shots_path(env, path);
    lock();
    follow(path);
    copy(S.device, chars);
    S.connected = 1;
    S.armed = 0;
    unlock();
    (*env)->ReleaseStringUTFChars(env, name, chars);
    Record dev = { 0 };
    if (!connected_device(env, &dev)) {
        lock();
        S.connected = 0;
        unlock();
        fire_status(env, NULL, 0, 3, 0, 0, 0);
        return;
    }
    if (fire_status(env, &dev, 1, 0, 0, 0, 0) && fire_status(env, &dev, 1, 1, 1, 0, 0)
        && fire(env, S.sport, "CallbackRadarDidSynchronizeAVR", "()V")
        && fire(env, S.sport, "CallbackRadarDidSynchronizeDSP", "()V")
        && fire(env, S.sport, "CallbackRadarBatteryStatusChanged", "(Lcom/cytevia/sport/BatteryStatus;)V", build(env, S.battery, &dev))
        && send_messages(env))
        offer_update(env);
    free_record(&dev);
}

JNIEXPORT void JNICALL MEVO(SetMevoProcessingMode)(JNIEnv *env, jclass cls, jlong h, jint mode) {
    lock();
    S.mode = mode;
    unlock();
}

JNIEXPORT void JNICALL MEVO(SetExtendedClubType)(JNIEnv *env, jclass cls, jlong h, jint type) {
    lock();
    S.club_type = type;
    unlock();
}

#define PARAMETER_SETTER(name, slot) \
    JNIEXPORT void JNICALL MEVO(name)(JNIEnv *env, jclass cls, jlong h, jfloat value) { \
        lock(); S.parameter[slot] = value; S.parameter_set[slot] = 1; unlock(); }
PARAMETER_SETTER(SetSensorToTeeDistance, SENSOR_TO_TEE)
PARAMETER_SETTER(SetAltitude, ALTITUDE)
PARAMETER_SETTER(SetAssumedPRCTimeOffset, PRC_TIME_OFFSET)
PARAMETER_SETTER(SetLaunchAngleBreakPoint, ANGLE_BREAK_POINT)
PARAMETER_SETTER(SetLaunchAngleBreakWeight, ANGLE_BREAK_WEIGHT)
PARAMETER_SETTER(SetLaunchSpeedOffset, SPEED_OFFSET)
PARAMETER_SETTER(SetLaunchElevOffset, ELEV_OFFSET)
PARAMETER_SETTER(SetTeeToGroundDistance, TEE_TO_GROUND)
PARAMETER_SETTER(SetSensorToGroundDistance, SENSOR_TO_GROUND)

JNIEXPORT jfloat JNICALL MEVO(TeeToGroundDistance)(JNIEnv *env, jclass cls, jlong h) {
    lock();
    float value = S.parameter[TEE_TO_GROUND];
    unlock();
    return value;
}

/* The altitude set last, or the given value while none has been set. */
JNIEXPORT jfloat JNICALL MEVO(Altitude)(JNIEnv *env, jclass cls, jlong h, jfloat otherwise) {
    lock();
    float value = S.parameter_set[ALTITUDE] ? S.parameter[ALTITUDE] : otherwise;
    unlock();
    return value;
}

/* Where the hit would fly without air: from the tee's height at the launch speed and elevation. */
JNIEXPORT void JNICALL MEVO(RunBaseballHitModel)(JNIEnv *env, jclass cls, jlong h, jfloat tee, jfloat altitude, jfloat speed, jfloat elevation) {
    const double g = 9.80665, rad = elevation * M_PI / 180;
    jclass hit = S.result[HIT];
    jobject result = (*env)->NewObject(env, hit, (*env)->GetMethodID(env, hit, "<init>", "()V"));
    char value[64];
    snprintf(value, sizeof value, "%g", speed);
    if (!isnan(speed)) apply_cell(env, result, "launchSpeed", value);
    snprintf(value, sizeof value, "%g", elevation);
    if (!isnan(elevation)) apply_cell(env, result, "launchElevDeg", value);
    if (!isnan(speed) && !isnan(elevation)) {
        double vx = speed * cos(rad), vz = speed * sin(rad);
        double t = (vz + sqrt(vz * vz + 2 * g * (tee > 0 ? tee : 0))) / g;
        snprintf(value, sizeof value, "%g", t);
        apply_cell(env, result, "flightTime", value);
        snprintf(value, sizeof value, "%g", vx * t);
        apply_cell(env, result, "carryDistance", value);
        snprintf(value, sizeof value, "0;%g", vx);
        apply_cell(env, result, "polyX", value);
        snprintf(value, sizeof value, "%g;%g;%g", (double) tee, vz, -g / 2);
        apply_cell(env, result, "polyZ", value);
    }
    fire(env, S.mevo, "CallbackMevoRunBaseballHitModelResult", "(Lcom/cytevia/mevo/MevoBaseballHitResult;)V", result);
}

JNIEXPORT jboolean JNICALL MEVO(IsSecureDfu)(JNIEnv *env, jclass cls, jlong h) {
    Record dev = { 0 };
    int secure = connected_device(env, &dev) && truth(get(&dev, "secureDfu"));
    free_record(&dev);
    return secure ? JNI_TRUE : JNI_FALSE;
}

/* The AVR is written by Bluetooth DFU, outside the library: it says whether that can start. */
JNIEXPORT void JNICALL MEVO(DfuInitializeProcess)(JNIEnv *env, jclass cls, jlong h, jstring file) {
    Record dev = { 0 };
    const char *path = (*env)->GetStringUTFChars(env, file, NULL);
    FILE *f = fopen(path, "rb");
    int can_start = connected_device(env, &dev) && f;
    if (f) fclose(f);
    (*env)->ReleaseStringUTFChars(env, file, path);
    fire(env, S.mevo, "CallbackMevoWriteDfuFirmwareStart", "(ZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
         can_start ? JNI_TRUE : JNI_FALSE, file, text(env, get(&dev, "address")), text(env, get(&dev, "name")));
    free_record(&dev);
}

/* ---------------------------------------------------------------- SportIntfManager */

JNIEXPORT void JNICALL SPORT(CloseConnection)(JNIEnv *env, jclass cls, jlong h) {
    lock();
    S.connected = 0;
    S.armed = 0;
    unlock();
    fire_status(env, NULL, 0, 3, 0, 0, 0);
}

JNIEXPORT void JNICALL SPORT(SetTargetArmed)(JNIEnv *env, jclass cls, jlong h, jboolean enabled) {
    Record dev = { 0 };
    if (!connected_device(env, &dev)) return;
    char path[TEXT];
    shots_path(env, path);
    lock();
    S.armed = enabled;
    unsigned generation = ++S.generation;
    int kind = S.mode == 3 ? PITCH : S.mode == 4 ? HIT : GOLF;
    follow(path);
    int index = S.cursor[kind];
    unlock();
    int ok = enabled ? fire_status(env, &dev, 1, 1, 1, 1, 0) && fire_status(env, &dev, 1, 1, 1, 0, 1)
                     : fire_status(env, &dev, 1, 1, 1, 0, 0);
    free_record(&dev);
    int count = find_record(path, KINDS[kind], -1, NULL);
    if (!ok || !enabled || count == 0) return;
    Shot *shot = calloc(1, sizeof *shot);
    shot->kind = kind;
    shot->generation = generation;
    find_record(path, KINDS[kind], index % count, &shot->rec);
    pthread_t thread;
    pthread_create(&thread, NULL, shot_thread, shot);
    pthread_detach(thread);
}

JNIEXPORT void JNICALL SPORT(SetSingleShotMode)(JNIEnv *env, jclass cls, jlong h, jboolean enabled) {
    lock();
    S.single_shot = enabled;
    unlock();
}

static jstring device_text(JNIEnv *env, const char *name) {
    Record dev = { 0 };
    jstring value = text(env, connected_device(env, &dev) ? get(&dev, name) : NULL);
    free_record(&dev);
    return value;
}

static jboolean device_flag(JNIEnv *env, const char *name) {
    Record dev = { 0 };
    int value = connected_device(env, &dev) && truth(get(&dev, name));
    free_record(&dev);
    return value ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL SPORT(AVRFirmwareVersion)(JNIEnv *env, jclass cls, jlong h) { return device_text(env, "avrFirmwareVersion"); }
JNIEXPORT jboolean JNICALL SPORT(AVRInBootman)(JNIEnv *env, jclass cls, jlong h) { return device_flag(env, "avrInBootman"); }
JNIEXPORT jboolean JNICALL SPORT(DSPInBootman)(JNIEnv *env, jclass cls, jlong h) { return device_flag(env, "dspInBootman"); }

/* The version last written to the DSP, else the radar's own. */
JNIEXPORT jstring JNICALL SPORT(DSPFirmwareVersion)(JNIEnv *env, jclass cls, jlong h) {
    char written[TEXT];
    lock();
    copy(written, S.connected ? S.dsp_written : NULL);
    unlock();
    return *written ? text(env, written) : device_text(env, "dspFirmwareVersion");
}

JNIEXPORT jstring JNICALL SPORT(DSPFirmwareApplicationString)(JNIEnv *env, jclass cls, jbyte code) {
    char value[16];
    snprintf(value, sizeof value, "%d", code);
    return text(env, value);
}

JNIEXPORT jstring JNICALL SPORT(DSPSensorModelString)(JNIEnv *env, jclass cls, jbyte code) {
    return SPORT(DSPFirmwareApplicationString)(env, cls, code);
}

/* path holds 2 * TEXT + 2 bytes. */
static void join(char *path, const char *dir, const char *name) {
    size_t len = strlen(dir);
    snprintf(path, 2 * TEXT + 2, "%s%s%s", dir, len && dir[len - 1] == '/' ? "" : "/", name);
}

JNIEXPORT void JNICALL SPORT(SetPRCFileLocation)(JNIEnv *env, jclass cls, jlong h, jstring location) {
    const char *chars = (*env)->GetStringUTFChars(env, location, NULL);
    lock();
    copy(S.prc, chars);
    unlock();
    (*env)->ReleaseStringUTFChars(env, location, chars);
}

/* Hands over the last shot's sample (its row) into the PRC file location, on the caller's thread:
 * progress (channel, channels, bytes, channel bytes), then completion with the file's path. */
JNIEXPORT void JNICALL SPORT(DownloadSample)(JNIEnv *env, jclass cls, jlong h) {
    char path[2 * TEXT + 2] = "", sample[sizeof S.sample], name[TEXT];
    lock();
    snprintf(sample, sizeof sample, "%s", S.sample);
    snprintf(name, sizeof name, "%s.txt", S.sample_guid);
    if (*S.prc && *S.sample) join(path, S.prc, name);
    unlock();
    FILE *f = *path ? fopen(path, "w") : NULL;
    int total = (int) strlen(sample), done = 0;
    for (int chunk = 64; f && done < total; done += chunk) {
        if (chunk > total - done) chunk = total - done;
        fwrite(sample + done, 1, chunk, f);
        if (!fire(env, S.sport, "CallbackRadarSampleDownloadProgress", "(IIII)V", 1, 1, done + chunk, total)) { fclose(f); return; }
    }
    int ok = f && fclose(f) == 0;
    fire(env, S.sport, "CallbackRadarSampleDownloadComplete", "(ZLjava/lang/String;)V", ok ? JNI_TRUE : JNI_FALSE, text(env, ok ? path : ""));
}

JNIEXPORT void JNICALL SPORT(SetAbortFlag)(JNIEnv *env, jclass cls, jlong h, jboolean abort) {
    lock();
    S.abort = abort;
    unlock();
}

JNIEXPORT void JNICALL SPORT(SetFirmwareLocation)(JNIEnv *env, jclass cls, jlong h, jstring location) {
    const char *chars = (*env)->GetStringUTFChars(env, location, NULL);
    lock();
    copy(S.firmware, chars);
    unlock();
    (*env)->ReleaseStringUTFChars(env, location, chars);
}

JNIEXPORT jstring JNICALL SPORT(FirmwareLocation)(JNIEnv *env, jclass cls, jlong h) {
    char location[TEXT];
    lock();
    copy(location, S.firmware);
    unlock();
    return text(env, location);
}

/* Dotted versions compared part by part as numbers ("" is the lowest). */
static int compare_versions(const char *a, const char *b) {
    while (*a || *b) {
        char *end_a, *end_b;
        long x = strtol(a, &end_a, 10), y = strtol(b, &end_b, 10);
        if (x != y) return x < y ? -1 : 1;
        a = *end_a == '.' ? end_a + 1 : end_a + strlen(end_a);
        b = *end_b == '.' ? end_b + 1 : end_b + strlen(end_b);
    }
    return 0;
}

/* The newest package in the firmware location (packages are named <version>.zip) into best,
 * the location into location. */
static void newest_package(char *best, char *location) {
    *best = 0;
    lock();
    copy(location, S.firmware);
    unlock();
    DIR *dir = *location ? opendir(location) : NULL;
    for (struct dirent *e; dir && (e = readdir(dir));) {
        size_t len = strlen(e->d_name);
        if (len <= 4 || strcmp(e->d_name + len - 4, ".zip") != 0) continue;
        char version[TEXT];
        snprintf(version, sizeof version, "%.*s", (int) (len - 4), e->d_name);
        if (compare_versions(version, best) > 0) copy(best, version);
    }
    if (dir) closedir(dir);
}

JNIEXPORT jstring JNICALL SPORT(FirmwarePackageVersion)(JNIEnv *env, jclass cls, jlong h) {
    char location[TEXT], best[TEXT];
    newest_package(best, location);
    return text(env, best);
}

/* When the newest package in the firmware location is newer than the connected radar's DSP
 * version (the one last written, else its own), offers it for the DSP (processor 0x30): the
 * package's file and its version. */
static void offer_update(JNIEnv *env) {
    char location[TEXT], best[TEXT], current[TEXT], name[TEXT], path[2 * TEXT + 2];
    Record dev = { 0 };
    if (!connected_device(env, &dev)) { free_record(&dev); return; }
    lock();
    copy(current, S.dsp_written);
    unlock();
    if (!*current) copy(current, get(&dev, "dspFirmwareVersion"));
    free_record(&dev);
    newest_package(best, location);
    if (!*best || compare_versions(best, current) <= 0) return;
    snprintf(name, sizeof name, "%.500s.zip", best);
    join(path, location, name);
    fire(env, S.sport, "CallbackRadarFirmwareUpdateAvailable", "(BLjava/lang/String;Ljava/lang/String;)V",
         (jbyte) 0x30, text(env, path), text(env, best));
}

/* A downloaded package goes from the download location into the firmware location, and is offered
 * to the radar when it is newer. */
JNIEXPORT void JNICALL SPORT(SetFirmwarePackageDownloadFinished)(JNIEnv *env, jclass cls, jlong h, jboolean successful, jstring file) {
    const char *from = (*env)->GetStringUTFChars(env, file, NULL);
    const char *slash = strrchr(from, '/');
    char location[TEXT], to[2 * TEXT + 2];
    lock();
    copy(location, S.firmware);
    unlock();
    join(to, location, slash ? slash + 1 : from);
    int ok = successful && *location && rename(from, to) == 0;
    (*env)->ReleaseStringUTFChars(env, file, from);
    if (fire(env, S.sport, "CallbackRadarFirmwarePackageDownloadComplete", "(Z)V", ok ? JNI_TRUE : JNI_FALSE) && ok)
        offer_update(env);
}

/* Sends the file to the radar in blocks, on the radar's own thread, until done or aborted. */
static void *write_thread(void *arg) {
    Write *w = arg;
    JNIEnv *env;
    if ((*S.vm)->AttachCurrentThreadAsDaemon(S.vm, (void **) &env, NULL) != JNI_OK) { free(w); return NULL; }
    FILE *f = fopen(w->file, "rb");
    long total = 0, sent = 0;
    if (f && fseek(f, 0, SEEK_END) == 0) { total = ftell(f); rewind(f); }
    char block[4096];
    int abort = 0;
    for (size_t n; f && !abort && (n = fread(block, 1, sizeof block, f)) > 0;) {
        sent += (long) n;
        fire(env, S.sport, "CallbackRadarWriteFirmwareProgress", "(II)V", (jint) sent, (jint) total);
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
        lock();
        abort = S.abort;
        unlock();
    }
    int ok = f && !abort && sent == total;
    if (f) fclose(f);
    if (ok && w->target == 0x30) {
        lock();
        copy(S.dsp_written, w->version);
        unlock();
    }
    fire(env, S.sport, "CallbackRadarWriteFirmwareComplete", "(Z)V", ok ? JNI_TRUE : JNI_FALSE);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
    (*S.vm)->DetachCurrentThread(S.vm);
    free(w);
    return NULL;
}

JNIEXPORT void JNICALL SPORT(WriteFirmware)(JNIEnv *env, jclass cls, jlong h, jbyte target, jstring file, jstring version) {
    Write *w = calloc(1, sizeof *w);
    w->target = target;
    const char *chars = (*env)->GetStringUTFChars(env, file, NULL);
    copy(w->file, chars);
    (*env)->ReleaseStringUTFChars(env, file, chars);
    chars = (*env)->GetStringUTFChars(env, version, NULL);
    copy(w->version, chars);
    (*env)->ReleaseStringUTFChars(env, version, chars);
    pthread_t thread;
    pthread_create(&thread, NULL, write_thread, w);
    pthread_detach(thread);
}
