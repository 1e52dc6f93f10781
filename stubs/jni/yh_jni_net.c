/*
 * Stand-in for yh-jni-net, the native library that com.nordenix.library.net.TcpConnection loads
 * (libyh-jni-net.so). The real library can't be had; this one speaks plain TCP.
 *
 * Framing, both ways: a 4-byte big-endian length, then that many bytes.
 *   connect  opens a TCP connection to the host and port (replacing an open one).
 *   call     sends one frame and returns the one frame that answers it.
 *   auth     does the same, hands the answer to the listener as a TcpResult; when the listener
 *            answers false the connection is closed and auth throws an IOException.
 *   getIp    the connected peer's address (null when not connected).
 *   close    closes the socket.
 * connectUtp, setSecretKey and sendUtpHeartBeat do nothing.
 * Errors become Java exceptions (ConnectException, EOFException, IOException).
 *
 * A connection's state lives in a struct; jniInit returns its address as a decimal string, which
 * TcpConnection keeps in its "instance" field. jniDestroy frees it.
 *
 * Built by the Maven build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *   -o target/libyh-jni-net.so stubs/jni/yh_jni_net.c
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define FN(name) Java_com_nordenix_library_net_TcpConnection_##name

typedef struct {
    int fd;
} conn_t;

static jfieldID instance_field(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, cls, "instance", "Ljava/lang/String;");
}

static conn_t *get_conn(JNIEnv *env, jobject self) {
    jstring s = (jstring) (*env)->GetObjectField(env, self, instance_field(env, self));
    if (s == NULL) {
        return NULL;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    conn_t *conn = (conn_t *) (uintptr_t) strtoull(c, NULL, 10);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return conn;
}

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) {
        (*env)->ThrowNew(env, c, msg);
    }
}

static void throw_errno(JNIEnv *env, const char *cls, const char *what) {
    char msg[256];
    snprintf(msg, sizeof msg, "%s: %s", what, strerror(errno));
    throw_new(env, cls, msg);
}

static void close_conn(conn_t *conn) {
    if (conn != NULL && conn->fd >= 0) {
        close(conn->fd);
        conn->fd = -1;
    }
}

/* Returns 0 when done, -1 on an error (errno set). */
static int write_all(int fd, const unsigned char *buf, size_t len) {
    while (len > 0) {
        ssize_t n = send(fd, buf, len, MSG_NOSIGNAL);
        if (n < 0) {
            if (errno == EINTR) continue;
            return -1;
        }
        buf += n;
        len -= (size_t) n;
    }
    return 0;
}

/* Returns 0 when done, 1 at end of stream, -1 on an error (errno set). */
static int read_all(int fd, unsigned char *buf, size_t len) {
    while (len > 0) {
        ssize_t n = recv(fd, buf, len, 0);
        if (n < 0) {
            if (errno == EINTR) continue;
            return -1;
        }
        if (n == 0) return 1;
        buf += n;
        len -= (size_t) n;
    }
    return 0;
}

/* Sends content as one frame and returns the answering frame, or NULL with an exception set. */
static jbyteArray exchange(JNIEnv *env, conn_t *conn, jbyteArray content) {
    if (conn == NULL || conn->fd < 0) {
        throw_new(env, "java/io/IOException", "not connected");
        return NULL;
    }
    if (content == NULL) {
        throw_new(env, "java/lang/NullPointerException", "content");
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, content);
    unsigned char *out = malloc(4 + (size_t) len);
    if (out == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "frame");
        return NULL;
    }
    uint32_t be = htonl((uint32_t) len);
    memcpy(out, &be, 4);
    (*env)->GetByteArrayRegion(env, content, 0, len, (jbyte *) (out + 4));
    int rc = write_all(conn->fd, out, 4 + (size_t) len);
    free(out);
    if (rc != 0) {
        throw_errno(env, "java/io/IOException", "send");
        return NULL;
    }

    unsigned char head[4];
    rc = read_all(conn->fd, head, 4);
    if (rc == 0) {
        memcpy(&be, head, 4);
        uint32_t rlen = ntohl(be);
        unsigned char *in = malloc(rlen > 0 ? rlen : 1);
        if (in == NULL) {
            throw_new(env, "java/lang/OutOfMemoryError", "frame");
            return NULL;
        }
        rc = read_all(conn->fd, in, rlen);
        if (rc == 0) {
            jbyteArray reply = (*env)->NewByteArray(env, (jsize) rlen);
            if (reply != NULL) {
                (*env)->SetByteArrayRegion(env, reply, 0, (jsize) rlen, (const jbyte *) in);
            }
            free(in);
            return reply;
        }
        free(in);
    }
    if (rc > 0) {
        throw_new(env, "java/io/EOFException", "connection closed by peer");
    } else {
        throw_errno(env, "java/io/IOException", "recv");
    }
    return NULL;
}

JNIEXPORT jstring JNICALL FN(jniInit)(JNIEnv *env, jobject self) {
    conn_t *conn = calloc(1, sizeof(conn_t));
    if (conn == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "connection");
        return NULL;
    }
    conn->fd = -1;
    char id[32];
    snprintf(id, sizeof id, "%llu", (unsigned long long) (uintptr_t) conn);
    return (*env)->NewStringUTF(env, id);
}

JNIEXPORT void JNICALL FN(jniDestroy)(JNIEnv *env, jobject self) {
    conn_t *conn = get_conn(env, self);
    if (conn != NULL) {
        close_conn(conn);
        free(conn);
        (*env)->SetObjectField(env, self, instance_field(env, self), NULL);
    }
}

JNIEXPORT void JNICALL FN(jniConnect)(JNIEnv *env, jobject self, jstring targetIp, jint port) {
    conn_t *conn = get_conn(env, self);
    if (conn == NULL || targetIp == NULL) {
        throw_new(env, "java/lang/NullPointerException", "connection or address");
        return;
    }
    char service[16];
    snprintf(service, sizeof service, "%d", (int) port);
    struct addrinfo hints, *res = NULL, *p;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    const char *host = (*env)->GetStringUTFChars(env, targetIp, NULL);
    int rc = getaddrinfo(host, service, &hints, &res);
    (*env)->ReleaseStringUTFChars(env, targetIp, host);
    if (rc != 0) {
        throw_new(env, "java/net/UnknownHostException", gai_strerror(rc));
        return;
    }
    int fd = -1, err = 0;
    for (p = res; p != NULL; p = p->ai_next) {
        fd = socket(p->ai_family, p->ai_socktype, p->ai_protocol);
        if (fd < 0) {
            err = errno;
            continue;
        }
        if (connect(fd, p->ai_addr, p->ai_addrlen) == 0) break;
        err = errno;
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    if (fd < 0) {
        errno = err;
        throw_errno(env, "java/net/ConnectException", "connect");
        return;
    }
    close_conn(conn);
    conn->fd = fd;
}

JNIEXPORT void JNICALL FN(jniConnectUtp)(JNIEnv *env, jobject self, jstring targetIp, jint port,
                                         jstring utpServer) {
}

JNIEXPORT void JNICALL FN(jniAuth)(JNIEnv *env, jobject self, jbyteArray content, jobject listener) {
    conn_t *conn = get_conn(env, self);
    if (listener == NULL) {
        throw_new(env, "java/lang/NullPointerException", "listener");
        return;
    }
    jbyteArray reply = exchange(env, conn, content);
    if (reply == NULL) return;
    jclass resultClass = (*env)->FindClass(env, "com/nordenix/library/net/TcpResult");
    if (resultClass == NULL) return;
    jmethodID init = (*env)->GetMethodID(env, resultClass, "<init>", "([B)V");
    if (init == NULL) return;
    jobject result = (*env)->NewObject(env, resultClass, init, reply);
    if (result == NULL) return;
    jmethodID auth = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener), "auth",
                                         "(Lcom/nordenix/library/net/TcpResult;)Z");
    if (auth == NULL) return;
    jboolean ok = (*env)->CallBooleanMethod(env, listener, auth, result);
    if ((*env)->ExceptionCheck(env)) return;
    if (!ok) {
        close_conn(conn);
        throw_new(env, "java/io/IOException", "auth refused");
    }
}

JNIEXPORT jbyteArray JNICALL FN(jniCall)(JNIEnv *env, jobject self, jbyteArray content) {
    return exchange(env, get_conn(env, self), content);
}

JNIEXPORT void JNICALL FN(jniSetSecretKey)(JNIEnv *env, jobject self, jbyteArray key) {
}

JNIEXPORT jstring JNICALL FN(jniGetIp)(JNIEnv *env, jobject self) {
    conn_t *conn = get_conn(env, self);
    if (conn == NULL || conn->fd < 0) return NULL;
    struct sockaddr_storage addr;
    socklen_t len = sizeof addr;
    if (getpeername(conn->fd, (struct sockaddr *) &addr, &len) != 0) {
        throw_errno(env, "java/io/IOException", "getpeername");
        return NULL;
    }
    char ip[INET6_ADDRSTRLEN];
    const void *src = addr.ss_family == AF_INET6
            ? (const void *) &((struct sockaddr_in6 *) &addr)->sin6_addr
            : (const void *) &((struct sockaddr_in *) &addr)->sin_addr;
    if (inet_ntop(addr.ss_family, src, ip, sizeof ip) == NULL) {
        throw_errno(env, "java/io/IOException", "inet_ntop");
        return NULL;
    }
    return (*env)->NewStringUTF(env, ip);
}

JNIEXPORT void JNICALL FN(jniClose)(JNIEnv *env, jobject self) {
    close_conn(get_conn(env, self));
}

JNIEXPORT void JNICALL FN(jniSendUtpHeartBeat)(JNIEnv *env, jobject self) {
}
