/*
 * Declares callback shapes as nested generic interfaces. Action variants return nothing, Func
 * variants return a Tresult, the digit gives the parameter count, and an E suffix lets invoke
 * throw a checked Exception. Each has a single method, so a lambda can implement it.
 */
package com.duowan.bi.bibaselib.util;

public class Method {
    public interface Action {
        public void invoke();
    }

    public interface ActionE {
        public void invoke() throws Exception;
    }

    public interface Action1<T1> {
        void invoke(T1 p1);
    }

    public interface Action1E<T1> {
        void invoke(T1 p1) throws Exception;
    }

    public interface Action2<T1, T2> {
        void invoke(T1 p1, T2 p2);
    }

    public interface Action3<T1,T2,T3> {
        void invoke(T1 p1,T2 p2,T3 p3);
    }

    public interface Func<Tresult> {
        Tresult invoke();
    }

    public interface FuncE<Tresult> {
        Tresult invoke() throws Exception;
    }

    public interface Func1<T1, Tresult> {
        Tresult invoke(T1 p1);
    }

    public interface Func1E<T1, Tresult> {
        Tresult invoke(T1 p1) throws Exception;
    }

    public interface Func2<T1,T2,Tresult> {
        Tresult invoke(T1 p1,T2 p2);
    }

    public interface Func3<T1,T2,T3,Tresult> {
        Tresult invoke(T1 p1,T2 p2,T3 p3);
    }
}
