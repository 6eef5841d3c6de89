/*
 * Empty package-private class with no fields or methods.
 */
package com.pelvara.mc.chart;

class EmptyMarker {
}
