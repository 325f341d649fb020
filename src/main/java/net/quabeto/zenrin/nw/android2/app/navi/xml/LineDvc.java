/*
 * Holds the vertex data of a line_dvc element.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class LineDvc {
	public Vertex vertex;
}
