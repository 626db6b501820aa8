/*
 * Acts as the client-side proxy for the Control remote interface: each Control method forwards its
 * call through the inherited RemoteRef field ref to a remote object and returns the result. A
 * static initializer checks once whether RemoteRef offers the reflective invoke(Remote, Method,
 * Object[], long). If it does, the initializer also caches a Method for each Control operation,
 * and the flag it sets chooses one of two paths in every method. On the reflective path, arguments
 * are boxed into an Object array. On the other path, a RemoteCall is opened by its index in the
 * operations table, the arguments are written to its stream, the call is invoked, any result is
 * read back, and done is called. Every method filters exceptions the same way: runtime, remote and
 * declared exceptions are rethrown, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.bravoria.blackwidow.rmi;

import com.bravoria.blackwidow.exception.EntryExistsException;
import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.result.InstructionResultList;
import com.bravoria.blackwidow.result.ResourceResultList;
import com.bravoria.blackwidow.test.Scenario;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Iterator;

/**
 * Declared final, so no subclass can change the forwarding. Extending RemoteStub supplies the
 * protected ref field that every method uses, and makes instances serializable so the stub itself
 * can be passed in remote calls.
 */
public final class ControlImpl_Stub extends RemoteStub implements Control, Remote {
    /**
     * The index of each entry is the operation number passed to newCall on the fallback path, so
     * the entries must stay in this order: add is 0, getScenarios is 3, the float increment is 5,
     * the int increment is 6 and setInstructionResultList is 12. Reordering or inserting an entry
     * shifts every later number and sends calls to the wrong operation.
     */
    private static final Operation[] operations = {
        new Operation("void add(long, com.bravoria.blackwidow.test.Scenario)"),
        new Operation("com.bravoria.blackwidow.result.InstructionResultList getInstructionResultList(long)"),
        new Operation("com.bravoria.blackwidow.result.ResourceResultList getResourceResultList()"),
        new Operation("java.util.Iterator getScenarios(long)"),
        new Operation("long getUserLoad(long, long)"),
        new Operation("long increment(long, long, float)"),
        new Operation("long increment(long, long, int)"),
        new Operation("void pause(long)"),
        new Operation("boolean ping()"),
        new Operation("void remove(long)"),
        new Operation("void resume(long)"),
        new Operation("long run(long)"),
        new Operation(
            "void setInstructionResultList(long, com.bravoria.blackwidow.result.InstructionResultList)")
        };

    /**
     * Passed with every newCall on the fallback path. The reflective path does not use it and
     * passes a per-method constant instead.
     */
    private static final long interfaceHash = -7044494609512289787L;
    /**
     * Fixes the version of the serialized form, since RemoteStub instances are serializable.
     */
    private static final long serialVersionUID = 2;

    /**
     * Written only by the static initializer and read by every method to choose between the
     * reflective invoke and the RemoteCall path. It is false whenever the initializer caught
     * NoSuchMethodException.
     */
    private static boolean useNewInvoke;
    /**
     * Cached Method objects for the Control operations, looked up only when the reflective invoke
     * exists. Otherwise some or all of them stay null, and no method reads them because
     * useNewInvoke is then false.
     */
    private static Method $method_add_0;
    private static Method $method_getInstructionResultList_1;
    private static Method $method_getResourceResultList_2;
    private static Method $method_getScenarios_3;
    private static Method $method_getUserLoad_4;
    private static Method $method_increment_5;
    private static Method $method_increment_6;
    private static Method $method_pause_7;
    private static Method $method_ping_8;
    private static Method $method_remove_9;
    private static Method $method_resume_10;
    private static Method $method_run_11;
    private static Method $method_setInstructionResultList_12;

    static {
        // A single try covers both the capability check and every lookup. A NoSuchMethodException
        // from any getMethod call therefore switches the whole stub to the fallback path,
        // including when a Control method is missing or its signature differs.
        try {
            // use new invoke method if it is supported by the RemoteRef
            RemoteRef.class.getMethod("invoke", new Class[] { Remote.class, Method.class, Object[].class,
                long.class });
            // Set before the Control lookups, but the catch resets it, so the flag ends up true
            // only if every lookup below also succeeds.
            useNewInvoke = true;

            // Parameter classes must match the Control signatures exactly. Primitives are given as
            // Long.TYPE and similar, so add(long, Scenario) is found, while a lookup using
            // Long.class would fail and trigger the fallback.
            $method_add_0 = Control.class.getMethod("add",
                    new Class[] { Long.TYPE, Scenario.class });
            $method_getInstructionResultList_1 = Control.class.getMethod("getInstructionResultList",
                    new Class[] { Long.TYPE });
            $method_getResourceResultList_2 = Control.class.getMethod("getResourceResultList",
                    new Class[] {  });
            $method_getScenarios_3 = Control.class.getMethod("getScenarios",
                    new Class[] { Long.TYPE });
            $method_getUserLoad_4 = Control.class.getMethod("getUserLoad",
                    new Class[] { Long.TYPE, Long.TYPE });
            // The two increment lookups differ only in the third parameter type, Float.TYPE versus
            // Integer.TYPE. This is how the overloads are told apart here, just as entries 5 and 6
            // separate them in the operations table.
            $method_increment_5 = Control.class.getMethod("increment",
                    new Class[] { Long.TYPE, Long.TYPE, Float.TYPE });
            $method_increment_6 = Control.class.getMethod("increment",
                    new Class[] { Long.TYPE, Long.TYPE, Integer.TYPE });
            $method_pause_7 = Control.class.getMethod("pause",
                    new Class[] { Long.TYPE });
            $method_ping_8 = Control.class.getMethod("ping",
                    new Class[] {  });
            $method_remove_9 = Control.class.getMethod("remove",
                    new Class[] { Long.TYPE });
            $method_resume_10 = Control.class.getMethod("resume",
                    new Class[] { Long.TYPE });
            $method_run_11 = Control.class.getMethod("run",
                    new Class[] { Long.TYPE });
            $method_setInstructionResultList_12 = Control.class.getMethod("setInstructionResultList",
                    new Class[] { Long.TYPE, InstructionResultList.class });
        } catch (NoSuchMethodException e) {
            // Fallback for refs without the reflective invoke.
            useNewInvoke = false;
        }
    }

    /**
     * Leaves ref unset. Every method dereferences ref, so a stub built this way needs its
     * reference supplied, as RemoteObject deserialization does, before any call.
     */
    public ControlImpl_Stub() {
    }

    /**
     * The usual way to construct the stub: the given reference is stored in the inherited ref
     * field that all forwarding methods use.
     */
    public ControlImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#add(long, com.bravoria.blackwidow.test.Scenario)
     */
    public void add(long arg1, Scenario arg2)
             throws EntryExistsException, RemoteException {
        // The outer try makes every failure, on either path, go through the shared exception
        // filter at the end of the method.
        try {
            // Reflective path: the long is boxed to Long and the Scenario is passed as is. The
            // trailing constant is the method-hash argument of RemoteRef.invoke, which selects
            // this operation on the remote side.
            if (useNewInvoke) {
                ref.invoke(this, $method_add_0,
                        new Object[] { new Long(arg1), arg2 }, 401944328966659088L);
            } else {
                // Fallback path: entry 0 of the operations table is the add signature, and the
                // interface hash is sent with it.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);

                try {
                    // Arguments are written in parameter order: the long as raw bytes, then the
                    // Scenario through object serialization. A Scenario that cannot be serialized
                    // surfaces here as an IOException.
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg1);
                    out.writeObject(arg2);
                } catch (IOException ex) {
                    // MarshalException is a RemoteException, so it passes through the
                    // RemoteException catch below unchanged rather than being wrapped.
                    throw new MarshalException("error marshalling arguments", ex);
                }

                // A void operation has no result to read, so done follows invoke directly. If
                // invoke throws, the exception goes to the filter and done is not reached.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            // Runtime exceptions pass through untouched. This catch comes before the generic
            // Exception catch so they are never wrapped.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (EntryExistsException ex) {
            // EntryExistsException is the only checked exception besides RemoteException that add
            // declares, so it is rethrown as is.
            throw ex;
        } catch (Exception ex) {
            // Any other checked exception, such as one raised remotely that add does not declare,
            // is wrapped so the method keeps to its throws clause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#getInstructionResultList(long)
     */
    public InstructionResultList getInstructionResultList(long arg)
                          throws NotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                // The reflective invoke returns the remote result as an Object. If it has the
                // wrong type, the cast throws ClassCastException, which the RuntimeException catch
                // passes on.
                Object $result = ref.invoke(this,
                        $method_getInstructionResultList_1, new Object[] { new Long(arg) },
                        7104919349500986683L);

                return ((InstructionResultList) $result);
            } else {
                // Entry 1 of the operations table is getInstructionResultList(long).
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                // invoke rethrows any exception the remote method threw, such as
                // NotFoundException, so the read below runs only after a normal return.
                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    // readObject fails with IOException on a broken stream, or with
                    // ClassNotFoundException when the result class cannot be loaded here; both
                    // become UnmarshalException.
                    Object $result = in.readObject();

                    return ((InstructionResultList) $result);
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    // done runs in finally, so the reference can clean up or reuse the connection
                    // whether reading succeeds or fails.
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (NotFoundException ex) {
            // NotFoundException is declared by this method and rethrown unchanged.
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#getResourceResultList()
     */
    public ResourceResultList getResourceResultList()
                       throws RemoteException {
        try {
            if (useNewInvoke) {
                // The method takes no parameters, so null is passed as the argument array.
                Object $result = ref.invoke(this, $method_getResourceResultList_2,
                        null, 625419580831318697L);

                return ((ResourceResultList) $result);
            } else {
                // Entry 2 has no arguments, so nothing is written to the stream and invoke follows
                // newCall directly.
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((ResourceResultList) $result);
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            // No checked exception besides RemoteException is declared, so any other checked
            // exception falls into the UnexpectedException wrap below.
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#getScenarios(long)
     */
    public Iterator getScenarios(long arg)
                     throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getScenarios_3,
                        new Object[] { new Long(arg) }, 137042210555640155L);

                return ((Iterator) $result);
            } else {
                // Entry 3 matches getScenarios(long); the long is written as the only argument.
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    // The returned Iterator arrives through deserialization, so its concrete class
                    // must be loadable on this side, or readObject throws ClassNotFoundException.
                    Object $result = in.readObject();

                    return ((Iterator) $result);
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#getUserLoad(long, long)
     */
    public long getUserLoad(long arg1, long arg2)
             throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getUserLoad_4,
                        new Object[] { new Long(arg1), new Long(arg2) }, -3946750365437348929L);

                // A primitive long result comes back boxed as Long on the reflective path and is
                // unboxed here.
                return ((Long) $result).longValue();
            } else {
                // Entry 4 is getUserLoad(long, long).
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The two longs are written in parameter order, arg1 then arg2. Swapping these
                    // writes would swap the values the remote method receives.
                    out.writeLong(arg1);
                    out.writeLong(arg2);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    // The primitive result is read with readLong rather than readObject, so only
                    // IOException can occur and no ClassNotFoundException catch is needed.
                    long $result = in.readLong();

                    return $result;
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#increment(long, long, float)
     */
    public long increment(long arg1, long arg2, float arg3)
             throws RemoteException {
        try {
            if (useNewInvoke) {
                // Uses the cached Method for the float overload and its own constant. The int
                // overload below has a different Method and constant.
                Object $result = ref.invoke(this, $method_increment_5,
                        new Object[] { new Long(arg1), new Long(arg2), new Float(arg3) },
                        -8881532298618687355L);

                return ((Long) $result).longValue();
            } else {
                // Index 5 is the float overload and index 6 the int one. Exchanging these numbers
                // would send the call to the other overload.
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg1);
                    out.writeLong(arg2);
                    // writeFloat writes four bytes, the same width as writeInt in the int
                    // overload, so it is the operation number, not the byte count, that tells the
                    // two apart.
                    out.writeFloat(arg3);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    long $result = in.readLong();

                    return $result;
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#increment(long, long, int)
     */
    public long increment(long arg1, long arg2, int arg3)
             throws RemoteException {
        try {
            if (useNewInvoke) {
                // The int third argument is boxed as Integer to match the Integer.TYPE parameter
                // of the cached Method.
                Object $result = ref.invoke(this, $method_increment_6,
                        new Object[] { new Long(arg1), new Long(arg2), new Integer(arg3) },
                        5511909971611565063L);

                return ((Long) $result).longValue();
            } else {
                // Entry 6: the same two leading longs as the float overload, but with an int third
                // argument.
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg1);
                    out.writeLong(arg2);
                    out.writeInt(arg3);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    // The result is read as a primitive long, with the same read as in the float
                    // overload.
                    long $result = in.readLong();

                    return $result;
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#pause(long)
     */
    public void pause(long arg)
               throws NotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                // A void operation, so the Object that invoke returns is ignored.
                ref.invoke(this, $method_pause_7,
                        new Object[] { new Long(arg) }, -6346201169064553715L);
            } else {
                // Entry 7 is pause(long).
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                // A NotFoundException thrown remotely is raised by invoke and reaches the
                // NotFoundException catch below without done being called.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (NotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#ping()
     */
    public boolean ping()
                throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments are passed, so args is null; the boxed Boolean result is unboxed.
                Object $result = ref.invoke(this, $method_ping_8, null, 587447140426392889L);

                return ((Boolean) $result).booleanValue();
            } else {
                // Entry 8 has no arguments to marshal.
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    // The boolean result is read as a primitive with readBoolean, so only
                    // IOException needs handling.
                    boolean $result = in.readBoolean();

                    return $result;
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#remove(long)
     */
    public void remove(long arg)
                throws NotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                // One boxed long is the only argument; any result is ignored.
                ref.invoke(this, $method_remove_9,
                        new Object[] { new Long(arg) }, -4845576628947262188L);
            } else {
                // Entry 9 is remove(long).
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (NotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#resume(long)
     */
    public void resume(long arg)
                throws NotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_resume_10,
                        new Object[] { new Long(arg) }, 7021674460613162585L);
            } else {
                // Entry 10 has the same shape as pause and remove: one long in, nothing out.
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (NotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#run(long)
     */
    public long run(long arg)
             throws NotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_run_11,
                        new Object[] { new Long(arg) }, 4854928802630617316L);

                // Returns the long produced remotely, unboxed from the reflective result.
                return ((Long) $result).longValue();
            } else {
                // Entry 11 is run(long).
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);

                try {
                    ObjectInput in = call.getInputStream();
                    // The primitive long result is read directly from the call's input stream.
                    long $result = in.readLong();

                    return $result;
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (NotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /* (non-Javadoc)
     * @see com.bravoria.blackwidow.rmi.Control#setInstructionResultList(long, com.bravoria.blackwidow.result.InstructionResultList)
     */
    public void setInstructionResultList(long arg1, InstructionResultList arg2)
                                  throws NotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                // The long is boxed, and the list is passed as is for the reference to serialize.
                ref.invoke(this, $method_setInstructionResultList_12,
                        new Object[] { new Long(arg1), arg2 }, 2952722298155472729L);
            } else {
                // Entry 12 is the last one in the operations table.
                RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeLong(arg1);
                    // The list is serialized into the call stream. If writing it fails, the
                    // failure becomes a MarshalException before the remote call is made.
                    out.writeObject(arg2);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (NotFoundException ex) {
            // NotFoundException is declared here and rethrown unchanged. Other checked exceptions
            // fall through to the wrap below.
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
