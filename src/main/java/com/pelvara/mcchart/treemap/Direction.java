/*
 * Names the two orientations SquarifiedTreeMap uses when it lays out rows.
 */
package com.pelvara.mcchart.treemap;

enum Direction {

	LEFT_RIGHT, TOP_BOTTOM

}
