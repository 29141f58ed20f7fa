/*
 * Declares an empty generic class with no fields or methods.
 */
package com.airbnb.lottie.animation;

public class b_2<T> {
}
