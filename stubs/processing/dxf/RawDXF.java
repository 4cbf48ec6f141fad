// Stand-in for Processing's DXF library, which no registry serves: the sketch only declares a
// field of this type and never records DXF, so this empty class lets it compile.
package processing.dxf;

public class RawDXF {
}
