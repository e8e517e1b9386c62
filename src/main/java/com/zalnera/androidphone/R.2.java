package com.zalnera.androidphone;

public final class R {
}
