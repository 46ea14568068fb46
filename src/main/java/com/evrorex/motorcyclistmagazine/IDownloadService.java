/*
 * What the AIDL compiler makes of:
 *   interface IDownloadService {
 *     void startManage();
 *     void addTask(String url, String fileRoot, boolean isbulkDownload, String bucketName, String pageCount, boolean isSpecialIssue, String pdf_Position);
 *     void pauseTask(String url);
 *     void deleteTask(String url);
 *     void continueTask(String url);
 *   }
 */
package com.evrorex.motorcyclistmagazine;

public interface IDownloadService extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.evrorex.motorcyclistmagazine.IDownloadService {
		private static final java.lang.String DESCRIPTOR = "com.evrorex.motorcyclistmagazine.IDownloadService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.evrorex.motorcyclistmagazine.IDownloadService interface,
		 * generating a proxy if needed.
		 */
		public static com.evrorex.motorcyclistmagazine.IDownloadService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.evrorex.motorcyclistmagazine.IDownloadService))) {
				return ((com.evrorex.motorcyclistmagazine.IDownloadService) iin);
			}
			return new com.evrorex.motorcyclistmagazine.IDownloadService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_startManage: {
				data.enforceInterface(DESCRIPTOR);
				this.startManage();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addTask: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				boolean _arg2 = (0 != data.readInt());
				java.lang.String _arg3 = data.readString();
				java.lang.String _arg4 = data.readString();
				boolean _arg5 = (0 != data.readInt());
				java.lang.String _arg6 = data.readString();
				this.addTask(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pauseTask: {
				data.enforceInterface(DESCRIPTOR);
				this.pauseTask(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_deleteTask: {
				data.enforceInterface(DESCRIPTOR);
				this.deleteTask(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_continueTask: {
				data.enforceInterface(DESCRIPTOR);
				this.continueTask(data.readString());
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.evrorex.motorcyclistmagazine.IDownloadService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			private void call(int code, java.lang.String... args) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					for (java.lang.String arg : args) {
						_data.writeString(arg);
					}
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void startManage() throws android.os.RemoteException {
				call(Stub.TRANSACTION_startManage);
			}

			@Override
			public void addTask(java.lang.String url, java.lang.String fileRoot, boolean isbulkDownload, java.lang.String bucketName, java.lang.String pageCount, boolean isSpecialIssue, java.lang.String pdf_Position) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(url);
					_data.writeString(fileRoot);
					_data.writeInt(((isbulkDownload) ? (1) : (0)));
					_data.writeString(bucketName);
					_data.writeString(pageCount);
					_data.writeInt(((isSpecialIssue) ? (1) : (0)));
					_data.writeString(pdf_Position);
					mRemote.transact(Stub.TRANSACTION_addTask, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void pauseTask(java.lang.String url) throws android.os.RemoteException {
				call(Stub.TRANSACTION_pauseTask, url);
			}

			@Override
			public void deleteTask(java.lang.String url) throws android.os.RemoteException {
				call(Stub.TRANSACTION_deleteTask, url);
			}

			@Override
			public void continueTask(java.lang.String url) throws android.os.RemoteException {
				call(Stub.TRANSACTION_continueTask, url);
			}
		}

		static final int TRANSACTION_startManage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_addTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_pauseTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_deleteTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_continueTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
	}

	public void startManage() throws android.os.RemoteException;

	public void addTask(java.lang.String url, java.lang.String fileRoot, boolean isbulkDownload, java.lang.String bucketName, java.lang.String pageCount, boolean isSpecialIssue, java.lang.String pdf_Position) throws android.os.RemoteException;

	public void pauseTask(java.lang.String url) throws android.os.RemoteException;

	public void deleteTask(java.lang.String url) throws android.os.RemoteException;

	public void continueTask(java.lang.String url) throws android.os.RemoteException;
}
