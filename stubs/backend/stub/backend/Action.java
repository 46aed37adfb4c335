package stub.backend;

/**
 * One EasySupport action of the backend stand-in: computes the reply from the request's
 * params and the server's state.
 */
interface Action {
	Reply handle(Params p, State s);
}
