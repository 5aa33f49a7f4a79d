// Stand-in for Mojang maths (not the real library): a display transform (only the identity is needed).
package com.mojang.math;

public final class Transformation {
    private static final Transformation IDENTITY = new Transformation();

    private Transformation() {}

    public static Transformation m_121093_() { return IDENTITY; }
}
