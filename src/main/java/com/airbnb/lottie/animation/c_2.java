/*
 * Stores a mutable x and y scale pair, 1 by 1 by default. a() compares both exactly, and toString
 * gives forms such as 2.0x0.5.
 */
package com.airbnb.lottie.animation;

public class c_2 {
  private float a;
  private float b;

  public c_2() {
    this(1f, 1f);
  }

  public c_2(float scaleX, float scaleY) {
    this.a = scaleX;
    this.b = scaleY;
  }

  public boolean a(float scaleX, float scaleY) {
    return this.a == scaleX && this.b == scaleY;
  }

  public float b() {
    return a;
  }

  public float c() {
    return b;
  }

  public void d(float scaleX, float scaleY) {
    this.a = scaleX;
    this.b = scaleY;
  }

  @Override
  public String toString() {
    return b() + "x" + c();
  }

}
