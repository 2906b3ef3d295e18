package com.jni;

// Named only in com.welnofen.ClassRegistry's keep-list; no member of it is used.
public class NativeBridge {
}
