package com.torletia.www.whiteboardlibrary.com.pgp.client.model;

/**
 * Kind of a whiteboard stroke: pen strokes (FunType*) and the geometric shapes and grids of the
 * .wb format. MyPageParser.getStrokeTypeString gives the name each kind has in a .wb file.
 */
public enum StrokeType {
    FunTypePencil, FunTypePaibi, FunTypeMaoBi, FunTypeYingGuang, FunTypeFormula, FunTypeText,
    FunTypeFreePolygon, FunTypeCompassArc,
    MultiLine, Ellipse, Parallelogram, Diamond, Trapezoid, RightTriangle, IsocelesTriangle, Rectangle,
    BenHuan, Pentagon, FivePointStar, Hexagon, RectangularParallelopiped, Tetrahedron, Cylinder,
    Ellipsoid, TriangularPrism, Octahedron, Cone, Dihedron, FieldGrid, CoordinateSystem, EnglishGrid,
    MusicGrid, Ammeter, Voltmeter, Parabola1, Parabola, CoordinateSystem_3D, CoordinateAxis,
    DottedLine, Arrow, TwowayArrow, WaveLine
}
