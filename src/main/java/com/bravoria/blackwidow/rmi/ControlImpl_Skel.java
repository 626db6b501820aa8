/*
 * Routes incoming RMI calls to a ControlImpl on the server side. dispatch turns each call into an
 * operation number, reads that operation's arguments from the call's input stream, invokes the
 * matching ControlImpl method and writes any return value to the result stream. The operations
 * table lists the thirteen remote method signatures in the same order as the case numbers, and
 * getOperations hands out a copy of it. A client either sends a negative operation number with a
 * per-method hash, or sends a non-negative number that is accepted only together with the matching
 * interface hash.
 */
package com.bravoria.blackwidow.rmi;

import com.bravoria.blackwidow.result.InstructionResultList;
import com.bravoria.blackwidow.result.ResourceResultList;
import com.bravoria.blackwidow.test.Scenario;

import java.io.DataInput;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Iterator;

public final class ControlImpl_Skel implements Skeleton {
    /**
     * Index i describes the method handled by case i of dispatch, so reordering entries without
     * renumbering both the cases and the hash table would pair signatures with the wrong code.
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
	new Operation("void setInstructionResultList(long, com.bravoria.blackwidow.result.InstructionResultList)")
    };
    
    /**
     * Checked only on the numbered path. A caller that sends any other value there gets
     * SkeletonMismatchException before any argument is read.
     */
    private static final long interfaceHash = -7044494609512289787L;

    /**
     * Exceptions thrown by the ControlImpl methods themselves are not caught here and propagate to
     * the caller of dispatch. Only stream failures are wrapped: as UnmarshalException while
     * reading arguments, and as MarshalException while writing the result.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
	// A negative operation number means the method is identified by its hash
	if (opnum < 0) {
	    // Each hash maps to the index of its signature in operations. For example, a call with
	    // opnum -1 and hash 587447140426392889L becomes opnum 8 and is served as ping().
	    if (hash == 401944328966659088L) {
		opnum = 0;
	    } else if (hash == 7104919349500986683L) {
		opnum = 1;
	    } else if (hash == 625419580831318697L) {
		opnum = 2;
	    } else if (hash == 137042210555640155L) {
		opnum = 3;
	    } else if (hash == -3946750365437348929L) {
		opnum = 4;
	    } else if (hash == -8881532298618687355L) {
		opnum = 5;
	    } else if (hash == 5511909971611565063L) {
		opnum = 6;
	    } else if (hash == -6346201169064553715L) {
		opnum = 7;
	    } else if (hash == 587447140426392889L) {
		opnum = 8;
	    } else if (hash == -4845576628947262188L) {
		opnum = 9;
	    } else if (hash == 7021674460613162585L) {
		opnum = 10;
	    } else if (hash == 4854928802630617316L) {
		opnum = 11;
	    } else if (hash == 2952722298155472729L) {
		opnum = 12;
	    } else {
		// An unknown hash rejects the call before the input stream is touched.
		throw new UnmarshalException("invalid method hash");
	    }
	}
	else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// The cast throws ClassCastException if this skeleton is paired with a remote object of any
	// other type.
	ControlImpl server = (ControlImpl) obj;
	switch (opnum) {
	case 0: // void add(long, Scenario)
	    {
		// Read args
		long scenarioId;
		Scenario s;
		try {
		    // Arguments must be read in the same order and with the same types the client wrote
		    // them: the long first, then the serialized Scenario.
		    ObjectInput in = call.getInputStream();
		    scenarioId = in.readLong();
		    s = (Scenario) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Releasing in finally frees the input stream whether or not reading succeeded. It
		    // also happens before the server method runs, so the result stream can be opened
		    // afterwards.
		    call.releaseInputStream();
		}

		// Make the call
		server.add(scenarioId, s);

		// Write return value, if any
		try {
		    // Void methods still open the result stream with true, which marks a normal return so
		    // the client sees the call completed; nothing further is written.
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}

		break;
	    }

	case 1: // InstructionResultList getInstructionResultList(long)
	    {
		long engineId;

		// get args
		try {
		    DataInput in = call.getInputStream();
		    engineId = in.readLong();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}

		// exec
		InstructionResultList result = server.getInstructionResultList(engineId);
		
		// write return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}

		break;
	    }
	    
	case 2: // ResourceResultList getResourceResultList()
	    {
		// exec
		call.releaseInputStream();
		ResourceResultList result = server.getResourceResultList();

		// write return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		
		break;
	    }
	    
	case 3: // Iterator getScenarios(long)
	    {
		// get args
		long engineId;

		try {
		    DataInput in = call.getInputStream();
		    engineId = in.readLong();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}

		// exec
		Iterator result = server.getScenarios(engineId);

		// write return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // writeObject serializes the returned Iterator itself, so it reaches the client only
		    // if its runtime class is serializable.
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		
		break;
	    }
	    
	case 4: // long getUserLoad(long, long)
	    {
		long engineId;
		long scenarioId;

		// get args
		try {
		    // engineId is read before scenarioId, matching the declared parameter order of
		    // getUserLoad(long, long).
		    DataInput in = call.getInputStream();
		    engineId = in.readLong();
		    scenarioId = in.readLong();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		
		// exec
		long result = server.getUserLoad(engineId, scenarioId);
		
		// write return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // The primitive long is written with writeLong rather than as an object, so the client
		    // must read it back with readLong.
		    out.writeLong(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}

		break;
	    }
	    
	case 5: // long increment(long, long, float)
	    {
		long engineId;
		long scenarioId;
		float users;
		
		// get args
		try {
		    DataInput in = call.getInputStream();
		    engineId = in.readLong();
		    scenarioId = in.readLong();
		    // Cases 5 and 6 share the name increment and read the same 8 + 8 + 4 = 20 bytes of
		    // arguments. Only the last read differs, readFloat here and readInt in case 6, so the
		    // hash or number must select the right overload or those four bytes are misread.
		    users = in.readFloat();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		
		// exec
		long result = server.increment(engineId, scenarioId, users);

		// write return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeLong(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}

		break;
	    }
	    
	case 6: // long increment(long, long, int)
	    {
		long engineId;
		long scenarioId;
		int users;
		
		// get args
		try {
		    DataInput in = call.getInputStream();
		    engineId = in.readLong();
		    scenarioId = in.readLong();
		    users = in.readInt();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		
		// exec
		long result = server.increment(engineId, scenarioId, users);

		// write return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeLong(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}

		break;
	    }
	    
	case 7: // void pause(long)
	    {
		long engineId;
						
		// get args
		try {
		    DataInput in = call.getInputStream();
		    engineId = in.readLong();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		
		// exec
		server.pause(engineId);
		
		// write return value
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		
		break;
	    }
	    
	case 8: // boolean ping()
	    {
		// get args
		call.releaseInputStream();

		// exec
		boolean result = server.ping();

		// write return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // The boolean from ping is written as a single primitive value.
		    out.writeBoolean(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}

		break;
	    }
	    
	case 9: // void remove(long)
	    {
		long engineId;
						
		// get args
		try {
		    DataInput in = call.getInputStream();
		    engineId = in.readLong();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		
		// exec
		server.remove(engineId);
		
		// write return value
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		
		break;
	    }
	    
	case 10: // void resume(long)
	    {
		long engineId;
						
		// get args
		try {
		    DataInput in = call.getInputStream();
		    engineId = in.readLong();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		
		// exec
		server.resume(engineId);
		
		// write return value
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		
		break;
	    }
	    
	case 11: // long run(long)
	    {
		long scenarioId;

		// get args
		try {
		    DataInput in = call.getInputStream();
		    // The one long read here is passed to run as its only argument, and the long that run
		    // returns is sent back to the client.
		    scenarioId = in.readLong();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		
		// exec
		long result = server.run(scenarioId);

		// write return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeLong(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		
		break;
	    }
	    
	case 12: // void setInstructionResultList(long, InstructionResultList)
	    {
		long engineId;
		InstructionResultList rl;

		// get args
		try {
		    ObjectInput in = call.getInputStream();
		    engineId = in.readLong();
		    // readObject may throw ClassNotFoundException when the list's class cannot be resolved
		    // on this side. That is reported as an unmarshalling error, in the same way as an
		    // IOException.
		    rl = (InstructionResultList) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}

		// exec
		server.setInstructionResultList(engineId, rl);

		// write return value
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		
		break;
	    }
	    
	default:
	    // Reached for a non-negative number outside 0 to 12 that passed the interface hash check.
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    public Operation[] getOperations() {
	// Cloning the array keeps callers from replacing entries of the shared static table, though
	// the Operation objects themselves are shared.
	return (Operation[]) operations.clone();
    }
}
