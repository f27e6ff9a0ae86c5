package org.util.r.stub;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;

/**
 * Stand-in for a real R engine, which is a host program and not part of this build: the library
 * only hands the engine on to extensions, so every call to R here throws
 * UnsupportedOperationException.
 */
public class StubREngine extends REngine {

    @Override
    public REXP parse(String text, boolean resolve) {
        throw new UnsupportedOperationException("no R engine");
    }

    @Override
    public REXP eval(REXP what, REXP where, boolean resolve) {
        throw new UnsupportedOperationException("no R engine");
    }

    @Override
    public void assign(String symbol, REXP value, REXP env) {
        throw new UnsupportedOperationException("no R engine");
    }

    @Override
    public REXP get(String symbol, REXP env, boolean resolve) {
        throw new UnsupportedOperationException("no R engine");
    }

    @Override
    public REXP resolveReference(REXP ref) {
        throw new UnsupportedOperationException("no R engine");
    }

    @Override
    public REXP createReference(REXP value) {
        throw new UnsupportedOperationException("no R engine");
    }

    @Override
    public void finalizeReference(REXP ref) {
        throw new UnsupportedOperationException("no R engine");
    }

    @Override
    public REXP getParentEnvironment(REXP env, boolean resolve) {
        throw new UnsupportedOperationException("no R engine");
    }

    @Override
    public REXP newEnvironment(REXP parent, boolean resolve) {
        throw new UnsupportedOperationException("no R engine");
    }
}
