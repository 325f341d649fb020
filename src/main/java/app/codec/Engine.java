/*
 * Assembles a rendering engine from one default factory, one ZoomScaleController backend and two
 * TileRenderer visitors, all set in the constructor and never reassigned. Record creation goes to
 * the factory, which builds Readers through SymbolRecord, Generators through RegionLayer and
 * Buffers through BalloonObject. Coordinate, cache, name and sampler queries go straight to the
 * backend with their arguments unchanged. The two visitors share the GuideTable given at
 * construction and are exposed as source and target.
 */
package app.codec;

import app.geo.AbstractTileCache;
import app.geo.GuideTable;
import app.geo.TileLayer;
import app.io.DataReader;
import map.tile.BalloonObject;
import map.tile.RegionLayer;
import map.tile.RouteArrowPainter;
import map.tile.SymbolRecord;
import map.tile.TileRenderer;
import map.tile.ZoomScaleController;

public class Engine {
    private NodeVisitor visitorA;
    private NodeVisitor visitorB;
    private Backend backend;
    private Factory factory;

    /**
     * Inner abstract factory for the three record kinds; every method takes a type code, and the
     * Generator and Buffer methods also take an encoding.
     */
    abstract class Factory {
        public abstract Reader createReader(DataReader dataReader, int type) throws Exception;

        public abstract Generator createGenerator(DataReader dataReader, int type, int encoding) throws Exception;

        public abstract Buffer createBuffer(DataReader dataReader, int type, int encoding, int param);

        public abstract Buffer createEmptyBuffer(int type, int encoding, int param);
    }

    class DefaultFactory extends Factory {
        @Override
        public Reader createReader(DataReader dataReader, int type) throws Exception {
            // Each DefaultFactory method hands its arguments to one static call:
            // SymbolRecord.read, RegionLayer.load, BalloonObject.read or BalloonObject.create.
            return SymbolRecord.read(dataReader, type);
        }

        @Override
        public Generator createGenerator(DataReader dataReader, int type, int encoding) throws Exception {
            return RegionLayer.load(dataReader, type, encoding);
        }

        @Override
        public Buffer createBuffer(DataReader dataReader, int type, int encoding, int param) {
            return BalloonObject.read(dataReader, type, encoding, param);
        }

        @Override
        public Buffer createEmptyBuffer(int type, int encoding, int param) {
            return BalloonObject.create(type, encoding, param);
        }
    }

    /**
     * yOffset and dataLength are passed to the ZoomScaleController backend, and the same guide
     * table is set on both visitors so the two render from one table.
     */
    public Engine(int engineType, GuideTable guideTable, int yOffset, int dataLength) {
        Factory factory = new DefaultFactory();
        this.factory = factory;
        this.backend = new ZoomScaleController(yOffset, dataLength);
        this.visitorA = new TileRenderer();
        this.visitorB = new TileRenderer();
        this.visitorA.setGuideTable(guideTable);
        this.visitorB.setGuideTable(guideTable);
    }

    /**
     * Runs RouteArrowPainter.initMetrics ahead of the backend reset on every seek, not only the
     * first.
     */
    public void seek(int param) {
        RouteArrowPainter.initMetrics();
        this.backend.reset(param);
    }

    /**
     * Returns the backend's getOffset value for index.
     */
    public int readFlag(int index) {
        return this.backend.getOffset(index);
    }

    /**
     * The constructor does not call backend.initialize, so this method is Engine's only path to
     * it.
     */
    public void start() {
        this.backend.initialize();
    }

    public Reader createReader(DataReader dataReader, int type) throws Exception {
        return this.factory.createReader(dataReader, type);
    }

    public Generator createGenerator(DataReader dataReader, int type, int encoding) throws Exception {
        return this.factory.createGenerator(dataReader, type, encoding);
    }

    public Buffer createBuffer(DataReader dataReader, int type, int encoding, int param) {
        return this.factory.createBuffer(dataReader, type, encoding, param);
    }

    public long adjustA(long x, int index) {
        return this.backend.adjustA(x, index);
    }

    public long adjustB(long y, int index) {
        return this.backend.adjustB(y, index);
    }

    /**
     * The mode argument is passed as the backend's index parameter.
     */
    public void fill(int[] buffer, long x, long y, int mode) {
        this.backend.fill(buffer, x, y, mode);
    }

    public int[] getRow(int index) {
        return this.backend.getRow(index);
    }

    public double ratio(int index1, int index2) {
        return this.backend.ratio(index1, index2);
    }

    public AbstractTileCache getCache(int index) {
        return this.backend.getCache(index);
    }

    public String getName(int index) {
        return this.backend.getName(index);
    }

    public int getFlag(int index) {
        return this.backend.getFlag(index);
    }

    public Sampler getSampler(int index) {
        return this.backend.getSampler(index);
    }

    /**
     * Target is the second TileRenderer and source the first; both hold the constructor's
     * GuideTable.
     */
    public NodeVisitor getTarget() {
        return this.visitorB;
    }

    public NodeVisitor getSource() {
        return this.visitorA;
    }

    /**
     * Returns backend.getCount, not backend.getCode; getCodeAt below is the method that calls
     * getCode.
     */
    public int getCode(int index) {
        return this.backend.getCount(index);
    }

    public TileLayer getLayer() {
        return this.backend.getLayer();
    }

    /**
     * length forwards to backend.size, and offset further down forwards to backend.capacity.
     */
    public int length() {
        return this.backend.size();
    }

    public AbstractTileCache getCacheAt(int index) {
        return this.backend.getCacheAt(index);
    }

    public int getCodeAt(int index) {
        return this.backend.getCode(index);
    }

    public int[] getIndices(int index) {
        return this.backend.getIndices(index);
    }

    public int[] getOrder(int index) {
        return this.backend.getOrder(index);
    }

    public double ratioAt(int index1, int index2) {
        return this.backend.ratioAt(index1, index2);
    }

    public AbstractTileCache getCacheFor(int index) {
        return this.backend.getCacheFor(index);
    }

    public int offset() {
        return this.backend.capacity();
    }

    /**
     * Builds a Buffer through BalloonObject.create without a DataReader, whereas createBuffer
     * reads one from its DataReader.
     */
    public Buffer createEmptyBuffer(int type, int encoding, int param) {
        return this.factory.createEmptyBuffer(type, encoding, param);
    }
}
